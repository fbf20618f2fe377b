/*
 * Shows the car specs of one series in a vertical list and reports row taps through an
 * ItemClickCallback given to newInstance. newInstance puts the dealer id, series id and two image
 * strings into the arguments. onCreate builds a new adapter, onCreateView inflates the layout
 * through the UI injector's around advice, onViewCreated wires the list and error layout, and
 * onActivityCreated sends the request. doRequestAndHandleResult picks one of two servants by
 * whether the dealer id is positive, keeps it so onDestroy can cancel it, and fills either the
 * adapter or the error layout from the reply. Replies after detachment are ignored.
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
import com.calbedor.plugin.dealerconsult.adapter.SpecsAdapter;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.SpecListResult;
import com.calbedor.plugin.dealerconsult.model.SpecsInfoResult;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.servant.IMBaseServant;
import com.calbedor.plugin.dealerconsult.servant.SpecifiedSpecsServant;
import com.calbedor.plugin.dealerconsult.servant.SpecifiedSpecsServant2;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 气泡消息选择框：车型
 */
public class SelectableSpecsFragment extends AHBaseFragment {
    public static final String TAG = "SelectableSpecsFragment";
    /**
     * Argument keys for the two image strings; only the dealer branch reads them into
     * SpecifiedSpecsServant.
     */
    public static final String SERIES_IMG = "series_img";
    public static final String SERIES_TRANSPARENT_IMG = "series_transparent_img";

    // AspectJ join point descriptions for the woven onCreate / onCreateView advice
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    private RecyclerView mRecyclerView;
    private AHErrorLayout mErrorLayout;
    /**
     * Set only by newInstance, not stored in the arguments bundle, and read once when onCreate
     * builds the adapter.
     */
    private ItemClickCallback mItemClickCallback;

    /**
     * Built in onCreate and set on the list in every onViewCreated; the failure handlers check it
     * for emptiness before showing the error layout.
     */
    private SpecsAdapter mSpecsAdapter;

    /**
     * Last servant started. Each request overwrites it, so onDestroy cancels only the most recent
     * one; it stays null until a request is sent, and none is sent without arguments.
     */
    private IMBaseServant iMBaseServant;

    static {
        initStaticParts();
    }

    /**
     * Called once from the static initializer, so the static parts exist before any instance
     * builds a join point.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("SelectableSpecsFragment.java", SelectableSpecsFragment.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.calbedor.plugin.dealerconsult.fragment.SelectableSpecsFragment", "android.os.Bundle",
                "savedInstanceState", "", "void"), 63);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.plugin.dealerconsult.fragment.SelectableSpecsFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 69);
    }

    /**
     * Example: newInstance(0, 55, a, b, cb) stores dealer_id 0, so the request later takes the
     * series-only servant and sends "55".
     */
    public static SelectableSpecsFragment newInstance(int dealerId, int seriesId, String seriesImg, String seriesTransparentImg, ItemClickCallback clickCallback) {
        Bundle args = new Bundle();
        SelectableSpecsFragment fragment = new SelectableSpecsFragment();
        args.putInt("dealer_id", dealerId);
        args.putInt("series_id", seriesId);
        args.putString(SERIES_IMG, seriesImg);
        args.putString(SERIES_TRANSPARENT_IMG, seriesTransparentImg);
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
        // There is no null check here: each onCreate call makes a new adapter, which receives
        // whatever callback newInstance set.
        mSpecsAdapter = new SpecsAdapter(getContext(), mItemClickCallback);
    }

    /**
     * Body run by the around advice: it always inflates a new root with attachToRoot false, so
     * nothing from an earlier view carries over.
     */
    static final View onCreateView_aroundBody0(SelectableSpecsFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View root = inflater.inflate(R.layout.srecyclerview_and_errorview, container, false);
        return root;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        // Whatever the injector's around advice returns becomes this fragment's view, so the
        // closure runs only if the advice proceeds.
        AHUIInjector injector = AHUIInjector.aspectOf();
        // This order must match the casts in AjcClosure1.run.
        Object[] state = {this, inflater, container, savedInstanceState, point};
        // the view is built by onCreateView_aroundBody0 through the injector's around advice
        return injector.aroundAllFragmentCreateView(new AjcClosure1(state)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mRecyclerView = v.findViewById(R.id.recyclerview);
        mErrorLayout = v.findViewById(R.id.error_view);

        // Layout manager and adapter are set on every new view, because no view is kept between
        // creations.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mSpecsAdapter);
        // Error type 4 is set before any reply; the response handlers switch it to 3 or 1.
        mErrorLayout.setErrorType(4);
        // Unlike the series list, both retry actions request again whatever the adapter holds;
        // only the argument check inside the request method applies.
        mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                doRequestAndHandleResult();
            }

            @Override
            public void onNoDataStatusAction(View v) {
                doRequestAndHandleResult();
            }
        });
        // The page-view event is logged on every view creation.
        PVUtil.im_chat_page_spec_show();
    }

    @Override
    public void onDestroy() {
        // The request still in flight is dropped with the fragment.
        if (iMBaseServant != null) {
            iMBaseServant.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests on every activity-created callback, with no check for rows already loaded.
        doRequestAndHandleResult();
    }

    /**
     * Without arguments nothing is sent and iMBaseServant is left as it was. Bundle.getInt returns
     * 0 for an absent key, so a missing dealer id selects the series-only branch.
     */
    private void doRequestAndHandleResult() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            int dealerId = arguments.getInt("dealer_id");
            int seriesId = arguments.getInt("series_id");
            String seriesImg = arguments.getString(SERIES_IMG);
            String seriesTransparentImg = arguments.getString(SERIES_TRANSPARENT_IMG);
            // A positive dealer id asks for dealer-scoped specs with both ids as text and the
            // image strings; zero or a negative id uses the series id alone, e.g. dealerId 0 and
            // seriesId 55 request "55".
            if (dealerId > 0) {
                SpecifiedSpecsServant servant = new SpecifiedSpecsServant(seriesImg,seriesTransparentImg);
                // Stored before the call starts, so onDestroy can cancel it while it is still
                // running.
                iMBaseServant = servant;
                servant.getSpecsOfSeries(String.valueOf(dealerId), String.valueOf(seriesId), new ResponseListener<NetModel<SpecsInfoResult>>() {
                    @Override
                    public void onReceiveData(NetModel<SpecsInfoResult> netModel, EDataFrom eDataFrom, Object o) {
                        // A reply can arrive after detachment; returning early avoids touching
                        // views and a null context.
                        if (!isAdded()) {
                            return;
                        }
                        if (netModel.isSuccess()) {
                            SpecsInfoResult netResult = netModel.getResult();
                            // A null result, a null spec list or a list of size 0 all lead to
                            // error type 3.
                            if (netResult != null && netResult.getSpecsList() != null && netResult.getSpecsList().size() > 0) {
                                mSpecsAdapter.setDatas(netResult.getSpecsList());
                                mErrorLayout.setVisibility(View.GONE);
                            } else {
                                mErrorLayout.setErrorType(3);
                                mErrorLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An unsuccessful model shows type 1 and a toast even when rows are
                            // already on screen, since no emptiness check is made here.
                            mErrorLayout.setErrorType(1);
                            mErrorLayout.setVisibility(View.VISIBLE);
                            AHCustomToast.makeTextShow(getContext(), 0, "系统异常，请再试一次");
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        // The common failure tip is shown before the isAdded check, so it appears
                        // even after detachment.
                        ServantUtils.commmonFailedTips(error);//数据网络请求失败的公共处理，如提示
                        if (!isAdded()) {
                            return;
                        }
                        //如果失败且列表为空就给出失败页
                        if (mSpecsAdapter.isEmpty()) {
                            // Rows loaded earlier stay visible after a failure; only an empty list
                            // gets the error layout.
                            mErrorLayout.setErrorType(1);
                            mErrorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                // Series-only branch: same handling as the dealer branch, but the reply is a
                // SpecListResult and no image strings are sent.
                SpecifiedSpecsServant2 servant = new SpecifiedSpecsServant2();
                iMBaseServant = servant;
                servant.getSpecsBySeriesId(String.valueOf(seriesId), new ResponseListener<NetModel<SpecListResult>>() {
                    @Override
                    public void onReceiveData(NetModel<SpecListResult> netModel, EDataFrom eDataFrom, Object o) {
                        if (!isAdded()) {
                            return;
                        }
                        if (netModel.isSuccess()) {
                            SpecListResult netResult = netModel.getResult();
                            if (netResult != null && netResult.getSpecsList() != null && netResult.getSpecsList().size() > 0) {
                                // The spec list is copied into a new ArrayList, so the adapter
                                // gets a list separate from the result object's.
                                mSpecsAdapter.setDatas(new ArrayList<>(netResult.getSpecsList()));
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
                        // Shown before the isAdded check, as in the dealer branch.
                        ServantUtils.commmonFailedTips(error);//数据网络请求失败的公共处理，如提示
                        if (!isAdded()) {
                            return;
                        }
                        //如果失败且列表为空就给出失败页
                        if (mSpecsAdapter.isEmpty()) {
                            // As in the dealer branch, visible rows are kept and only an empty
                            // list shows the error layout.
                            mErrorLayout.setErrorType(1);
                            mErrorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

        }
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
            return SelectableSpecsFragment.onCreateView_aroundBody0((SelectableSpecsFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
        }
    }
}
