/*
 * Shows one dealer's car series in a vertical list and reports row taps through an
 * ItemClickCallback given to newInstance. newInstance stores the dealer id in the arguments.
 * onCreate builds the adapter, onCreateView returns the kept root view or inflates one through the
 * UI injector's around advice, onViewCreated wires the list and error layout, and
 * onActivityCreated starts the series request. The adapter and root view outlive a view teardown,
 * so a request is sent only while the adapter holds no rows, and the error layout's retry actions
 * follow the same rule. Replies arriving after the fragment is detached are ignored.
 */
package com.calbedor.plugin.dealerconsult.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.AHBaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.adapter.SeriesAdapter;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.SeriesInfoResult;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.servant.SpecifiedDealerSeriesServant;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 气泡消息选择框：车系
 */
public class SelectableSeriesFragment extends AHBaseFragment {
    public static final String TAG = "SelectableSeriesFragment";

    // AspectJ join point descriptions for the woven onCreate / onCreateView advice
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    private RecyclerView mRecyclerView;
    private AHErrorLayout mErrorLayout;
    /**
     * Root view kept across view teardowns: onCreateView hands it back instead of inflating again,
     * and onDestroyView detaches it from its old parent so it can be attached anew.
     */
    private View mRootView;
    /**
     * Set only by newInstance and passed to the adapter in onCreate; it is a plain field, not part
     * of the arguments bundle.
     */
    private ItemClickCallback mItemClickCallback;

    /**
     * Created in onCreate and kept for the instance; its rows decide whether a request is needed,
     * so loaded series survive a view rebuild.
     */
    private SeriesAdapter mSeriesAdapter;

    static {
        initStaticParts();
    }

    /**
     * Runs once from the static initializer, so both static parts exist before any instance's
     * onCreate or onCreateView builds a join point from them.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("SelectableSeriesFragment.java", SelectableSeriesFragment.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.calbedor.plugin.dealerconsult.fragment.SelectableSeriesFragment", "android.os.Bundle",
                "savedInstanceState", "", "void"), 54);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.plugin.dealerconsult.fragment.SelectableSeriesFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 62);
    }

    /**
     * Example: newInstance(12, cb) stores 12 under "dealer_id", which the request later sends as
     * the string "12".
     */
    public static SelectableSeriesFragment newInstance(int dealerId, ItemClickCallback clickCallback) {
        Bundle args = new Bundle();
        SelectableSeriesFragment fragment = new SelectableSeriesFragment();
        args.putInt("dealer_id", dealerId);
        fragment.setArguments(args);
        fragment.mItemClickCallback = clickCallback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The join point goes to the tracer before super.onCreate runs.
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        // The null check keeps an adapter already present, with its rows, instead of replacing it.
        if (mSeriesAdapter == null) {
            mSeriesAdapter = new SeriesAdapter(getContext(), mItemClickCallback);
        }
    }

    /**
     * Body run by the around advice: it returns the root kept by an earlier onViewCreated, or else
     * inflates the layout with attachToRoot false and leaves attaching it to the fragment
     * machinery.
     */
    static final View onCreateView_aroundBody0(SelectableSeriesFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View root;
        if (fragment.mRootView != null) {
            root = fragment.mRootView;
        } else {
            root = inflater.inflate(R.layout.srecyclerview_and_errorview, container, false);
        }
        return root;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        // Whatever the injector's around advice returns becomes this fragment's view, so the
        // closure below runs only if the advice proceeds.
        AHUIInjector injector = AHUIInjector.aspectOf();
        // This order must match the casts in AjcClosure1.run: fragment,
        // inflater, container, bundle, join point.
        Object[] state = {this, inflater, container, savedInstanceState, point};
        // the view is built by onCreateView_aroundBody0 through the injector's around advice
        return injector.aroundAllFragmentCreateView(new AjcClosure1(state)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeping the view here is what lets a later onCreateView reuse it.
        mRootView = view;
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mErrorLayout = view.findViewById(R.id.error_view);

        // A reused root still has its adapter set, so the layout manager and adapter are attached
        // only the first time.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(mSeriesAdapter);
        }

        // Error type 4 is set on every view creation, before any reply; the response handlers
        // later switch it to 3 or 1.
        mErrorLayout.setErrorType(4);
        // Both retry actions repeat the onActivityCreated check: they request only when arguments
        // exist and the adapter is empty, so a tap never reloads rows already shown.
        mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                Bundle arguments = getArguments();
                if (arguments != null && mSeriesAdapter.getDatas().isEmpty()) {
                    int dealerId = arguments.getInt("dealer_id");
                    doRequestAndHandleResult(dealerId);
                }
            }

            @Override
            public void onNoDataStatusAction(View v) {
                Bundle arguments = getArguments();
                if (arguments != null && mSeriesAdapter.getDatas().isEmpty()) {
                    int dealerId = arguments.getInt("dealer_id");
                    doRequestAndHandleResult(dealerId);
                }
            }
        });
        // The page-view event is logged on every view creation, including when the kept root is
        // reused.
        PVUtil.im_chat_page_series_show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // Runs after each view creation; with a reused view and rows already loaded, no second
        // request is sent.
        if (arguments != null && mSeriesAdapter.getDatas().isEmpty()) {
            int dealerId = arguments.getInt("dealer_id");
            doRequestAndHandleResult(dealerId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the parent link is cut; mRootView stays set, so the next onCreateView returns this
        // same view.
        if (mRootView != null && mRootView.getParent() != null) {
            //如果parent已经持有view，则移除之，否则下次inflate的时候会异常
            ((ViewGroup)mRootView.getParent()).removeView(mRootView);
        }
    }

    /**
     * Sends one series request for the dealer id as text (12 becomes "12") and applies the reply
     * to the adapter and error layout from the listener callbacks.
     */
    private void doRequestAndHandleResult(int dealerId) {
        SpecifiedDealerSeriesServant servant = new SpecifiedDealerSeriesServant();
        servant.getSeriesByDealerId(String.valueOf(dealerId), new ResponseListener<NetModel<ArrayList<SeriesInfoResult>>>() {
            @Override
            public void onReceiveData(NetModel<ArrayList<SeriesInfoResult>> data, EDataFrom from, Object tag) {
                // A reply can arrive after the fragment is detached; returning early avoids
                // touching its views and a null context.
                if (!isAdded()) {
                    return;
                }
                // Three outcomes: a non-empty list replaces the adapter rows and hides the error
                // layout, a success with a null or empty list shows error type 3, and an
                // unsuccessful model shows type 1 and a toast.
                if (data.isSuccess()) {
                    ArrayList<SeriesInfoResult> netResult = data.getResult();
                    if (netResult != null && netResult.size() > 0) {
                        mSeriesAdapter.setDatas(netResult);
                        mErrorLayout.setVisibility(View.GONE);
                    } else {
                        mErrorLayout.setErrorType(3);
                        mErrorLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    mErrorLayout.setErrorType(1);
                    mErrorLayout.setVisibility(View.VISIBLE);
                    AHCustomToast.makeTextShow(getContext(), 0, "系统异常，请再试一次");
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // The common failure tip is shown before the isAdded check, so it appears even
                // after the fragment is detached.
                ServantUtils.commmonFailedTips(error);//数据网络请求失败的公共处理，如提示
                if (!isAdded()) {
                    return;
                }
                //如果失败且列表为空就给出失败页
                if (mSeriesAdapter.isEmpty()) {
                    // Rows loaded earlier stay on screen after a failed retry; only an empty list
                    // gets the error layout.
                    mErrorLayout.setErrorType(1);
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Closure handed to the around advice: run ignores its argument array and calls
     * onCreateView_aroundBody0 with the five values captured at construction.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] arrayOfObject) {
            Object[] state = this.state;
            return SelectableSeriesFragment.onCreateView_aroundBody0((SelectableSeriesFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
        }
    }
}
