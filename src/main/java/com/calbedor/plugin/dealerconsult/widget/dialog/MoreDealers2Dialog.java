/*
 * Bottom sheet of fixed 400dp height listing dealers supplied by the caller. showMoreDealers shows
 * the dialog, keeps the list and hands it to a MoreDealerAdapter. Tapping an item dismisses the
 * dialog and records a click event. The confirm button passes every listed dealer id,
 * comma-joined, to the OnConfirmCallback without dismissing. Outside touches do not close it.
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
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.adapter.MoreDealerAdapter;
import com.calbedor.plugin.dealerconsult.model.DealerInfoForMoreResult;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.util.ScreenUtil;

import java.util.ArrayList;

public class MoreDealers2Dialog extends Dialog implements View.OnClickListener, MoreDealerAdapter.ItemClickCallback {
    private RecyclerView mRecyclerView;

    private OnConfirmCallback mOnButtonClickListener;
    private MoreDealerAdapter mMoreDealerAdapter;

    private int mConversationType = 1;
    private int mSeriesId;
    private int mSourceId;
    private String mFilteredIds;
    private boolean isHistoryMsg;
    private View mContentView;
    private ArrayList<DealerInfoForMoreResult> mDealers;

    public MoreDealers2Dialog(Context context) {
        super(context, R.style.comment_dialog);

        mContentView = LayoutInflater.from(context).inflate(R.layout.more_dealers2_layout, null);

        this.setContentView(mContentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtil.dp2Px(getContext(), 400);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        // Outside touches are ignored, so the sheet stays up until the close button, back press or
        // an item tap.
        this.setCanceledOnTouchOutside(false);

        initView();
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Must run before confirm is pressed, since the confirm handler iterates the mDealers list
     * stored here.
     */
    public void showMoreDealers(ArrayList<DealerInfoForMoreResult> dealerInfoForMoreResultArrayList) {
        show();

        mDealers = dealerInfoForMoreResultArrayList;
        mMoreDealerAdapter.setData(dealerInfoForMoreResultArrayList);
        mMoreDealerAdapter.notifyDataSetChanged();
    }

    public void setConversationType(int type) {
        mConversationType = type;
    }

    private void initView() {
        View close = mContentView.findViewById(R.id.more_dealers_dialog_close);

        mRecyclerView = mContentView.findViewById(R.id.more_dealers_recyclerview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));

        // The dialog passes itself as the adapter's item callback, which routes row taps to
        // onDialogItemClick.
        mMoreDealerAdapter = new MoreDealerAdapter(getContext(), this);
        mRecyclerView.setAdapter(mMoreDealerAdapter);

        close.setOnClickListener(this);

        // Looked up through the dialog rather than mContentView; this works because setContentView
        // ran before initView.
        findViewById(R.id.item_selected_confirm).setOnClickListener(this);
    }

    public void setOnConfirmCallback(OnConfirmCallback onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    public interface OnConfirmCallback {
        void onDealersSelected(String selectedDealerIds);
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

            case R.id.item_selected_confirm:
                if (mOnButtonClickListener != null) {
                    // The listed dealers' ids joined with commas, e.g. "12,34".
                    StringBuilder sb = new StringBuilder();
                    for (DealerInfoForMoreResult dealerInfo : mDealers) {
                        sb.append(dealerInfo.getDealerId()).append(',');
                    }
                    // Drops the trailing comma: ids 7 and 9 build "7,9," (length 4), leaving
                    // "7,9"; with no dealers the builder stays empty and the callback receives an
                    // empty string.
                    if (sb.length() > 1) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    mOnButtonClickListener.onDealersSelected(sb.toString());
                }
                break;
        }
    }

    /**
     * Dismisses first, then logs the page click with the stored series id unless isHistoryMsg is
     * set.
     */
    @Override
    public void onDialogItemClick(DealerInfoForMoreResult dealerInfoForMoreResult) {
        this.dismiss();
        if (!isHistoryMsg)
            PVUtil.im_entry_page_click("8", String.valueOf(mSeriesId), "0");
    }
}
