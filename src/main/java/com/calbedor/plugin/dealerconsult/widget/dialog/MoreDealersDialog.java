/*
 * Bottom sheet of fixed 400dp height that loads a dealer list for a series through
 * ConsultOnlinePresenter and shows it in a MoreDealerAdapter. showMoreDealers shows the dialog
 * first, stores the series id, source id, excluded ids and history flag, then starts the request.
 * The shared responseListener fills the list on a non-empty success or reveals an AHErrorLayout
 * otherwise. The error layout's retry repeats the request with the stored arguments. An item tap
 * dismisses the dialog and logs a click unless the request came from a history message.
 */
package com.calbedor.plugin.dealerconsult.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.adapter.MoreDealerAdapter;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.dealerconsult.model.DealerInfoForMoreResult;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.presenter.ConsultOnlinePresenter;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.util.ScreenUtil;

import java.util.ArrayList;

public class MoreDealersDialog extends Dialog implements View.OnClickListener, MoreDealerAdapter.ItemClickCallback {
    private RecyclerView mRecyclerView;
    private TextView mTitle;

    private OnButtonClickListener mOnButtonClickListener;
    private MoreDealerAdapter mMoreDealerAdapter;
    private AHErrorLayout mErrorLayout;
    private ConsultOnlinePresenter mConsultOnlinePresenter;

    private int mConversationType = 1;
    private int mSeriesId;
    private int mSourceId;
    private String mFilteredIds;
    private boolean isHistoryMsg;

    private View mContentView;

    /**
     * The presenter must be non-null: showMoreDealers and the retry action both call it directly.
     */
    public MoreDealersDialog(Context context, ConsultOnlinePresenter consultOnlinePresenter) {
        super(context, R.style.comment_dialog);

        mConsultOnlinePresenter = consultOnlinePresenter;

        mContentView = LayoutInflater.from(context).inflate(R.layout.more_dealers_layout, null);

        this.setContentView(mContentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtil.dp2Px(getContext(), 400);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        this.setCanceledOnTouchOutside(false);

        initView();
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Arguments are stored before the request so the error layout's retry can repeat it; the
     * page-show event is skipped for history messages.
     */
    public void showMoreDealers(int seriesId, int sourceId, String uselessIds, boolean isHistoryMsg) {
        show();

        mSeriesId = seriesId;
        mSourceId = sourceId;
        mFilteredIds = uselessIds;
        this.isHistoryMsg = isHistoryMsg;
        mConsultOnlinePresenter.getMoreDealers(seriesId, uselessIds, responseListener);
        if (!isHistoryMsg)
            PVUtil.im_entry_page_show("8", String.valueOf(mSeriesId), "0");
    }

    public void setConversationType(int type) {
        mConversationType = type;
    }

    private void initView() {
        View close = mContentView.findViewById(R.id.more_dealers_dialog_close);
        mTitle = mContentView.findViewById(R.id.more_dealers_dialog_title);

        mRecyclerView = mContentView.findViewById(R.id.more_dealers_recyclerview);

        // Resolved on the dialog itself, which works because setContentView already ran in the
        // constructor.
        mErrorLayout = findViewById(R.id.error_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));

        mMoreDealerAdapter = new MoreDealerAdapter(getContext(), this);
        mRecyclerView.setAdapter(mMoreDealerAdapter);

        close.setOnClickListener(this);

        // responseListener later sets the layout's type again for empty and failed results.
        mErrorLayout.setErrorType(4);
        mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            // No action for the no-data state; only the failure state retries.
            @Override
            public void onNoDataStatusAction(View v) {

            }

            @Override
            public void onFailStatusAction(View v) {
                // Retries with the series id and excluded ids saved by the last showMoreDealers
                // call.
                mConsultOnlinePresenter.getMoreDealers(mSeriesId, mFilteredIds, responseListener);
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    /**
     * A field initializer, so it is assigned before the constructor body and initView run; the
     * same instance serves the first request and every retry.
     */
    private ResponseListener<NetModel<ArrayList<DealerInfoForMoreResult>>> responseListener = new ResponseListener<NetModel<ArrayList<DealerInfoForMoreResult>>>() {
        @Override
        public void onReceiveData(NetModel<ArrayList<DealerInfoForMoreResult>> entity, EDataFrom from, Object object) {
            // A response that arrives but reports failure is turned into a server error and routed
            // through onFailure, so both kinds of failure end in the same error state.
            if (entity.isSuccess()) {
                // For a null or empty result the adapter is not cleared, so rows from an earlier
                // load remain in it while the layout shows its empty state.
                if (entity.getResult() != null && entity.getResult().size() > 0) {
                    mMoreDealerAdapter.setData(entity.getResult());
                    mMoreDealerAdapter.notifyDataSetChanged();
                    // Hidden on success, so a retry that succeeds removes the earlier error view.
                    mErrorLayout.setVisibility(View.GONE);
                } else {
                    mErrorLayout.setErrorType(3);
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            } else {
                AHError error = new AHError();
                error.errorType = EErrorType.NET_SERVER_ERROR;
                error.errorFrom = EErrorFrom.NET_ERROR;
                error.errorMsg = "当前网络不可用，请检查网络设置";
                onFailure(error, object);
            }
        }

        @Override
        public void onFailure(AHError error, Object reqParam) {
            // Parent handling runs first, then the error layout shows its failure state, whose
            // retry action calls getMoreDealers again.
            super.onFailure(error, reqParam);
            mErrorLayout.setErrorType(1);
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    };

    public interface OnButtonClickListener {
        void onActionDone(BaseViewHolder baseViewHolder, String content);
    }

    private void showToastMessage(String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            AHToastUtil.makeText(getContext(), Toast.LENGTH_SHORT, errMsg).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_dealers_dialog_close:
                this.dismiss();
                break;
        }
    }

    /**
     * Dismisses before logging; the click event uses the series id from the last showMoreDealers
     * call.
     */
    @Override
    public void onDialogItemClick(DealerInfoForMoreResult dealerInfoForMoreResult) {
        this.dismiss();
        if (!isHistoryMsg)
            PVUtil.im_entry_page_click("8", String.valueOf(mSeriesId), "0");
    }
}
