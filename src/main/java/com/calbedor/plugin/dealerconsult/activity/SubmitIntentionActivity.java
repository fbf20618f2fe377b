/*
 * Lets the user write a purchase intention for one series and send it to chosen dealers. Launch
 * extras give the car and the source. SubmitIntentionPresenter then fetches the template, which
 * fills the header and the type tags, and the local or nearby dealers, which fill
 * DealerInfoAdapter with recommended ones preselected. On submit the presenter reads the source,
 * type id, selected dealers and text back through the IView getters, and success opens the
 * conversation list with the result and closes this page. The unread badge is refreshed on every
 * resume, and page-view start and end events are kept paired through pvPreType.
 */
package com.calbedor.plugin.dealerconsult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.adapter.DealerInfoAdapter;
import com.calbedor.plugin.dealerconsult.model.DealerConversationRecordResult;
import com.calbedor.plugin.dealerconsult.model.DealerInfoResult;
import com.calbedor.plugin.dealerconsult.model.IntentionTemplateResult;
import com.calbedor.plugin.dealerconsult.model.SimpleCarEntity;
import com.calbedor.plugin.dealerconsult.model.SubmitIntentionResult;
import com.calbedor.plugin.dealerconsult.presenter.IntentionContract;
import com.calbedor.plugin.dealerconsult.presenter.SubmitIntentionPresenter;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.widget.CustomPictureView;

import java.util.ArrayList;

/**
 * 提交意向（留资）页
 */
public class SubmitIntentionActivity extends IMBaseActivity implements IntentionContract.IView,
        DealerInfoAdapter.OnSelectedDealerCountChangeListener, View.OnClickListener {

    /**
     * onCountChange formats it with the selected count in place of %d.
     */
    private static String SELECTED_COUNT = "已选%d家经销商，最多可选3家";

    private TextView mTitle;
    private CustomPictureView mSeriesImage;
    private TextView mSeriesName;
    private TextView mSeriesPriceRange;
    private LinearLayout mTagLayout;
    private EditText mInputContent;
    private TextView mDealerSelectLabel;
    private TextView mUnreadMsg;

    private DealerInfoAdapter mAdapter;
    private SubmitIntentionPresenter mPresenter;

    private int mSourceId;
    /**
     * 0 until a type tag is selected, either by the user or by a template entry marked checked.
     */
    private int mTypeId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_submit_intention);
        initView();
        initData();
    }

    private void initView() {
        // The template and the input box head the dealer list, so they scroll with it.
        ListView dealerList = findViewById(R.id.chat_list);
        // Inflated with the list as parent but not attached, so addHeaderView can add it; the
        // false flag makes it unselectable.
        View header = getLayoutInflater().inflate(R.layout.layout_publishinfo, dealerList, false);
        mTitle = header.findViewById(R.id.title);
        mSeriesImage = header.findViewById(R.id.series_image);
        mSeriesName = header.findViewById(R.id.series_name);
        mSeriesPriceRange = header.findViewById(R.id.series_price_range);
        mTagLayout = header.findViewById(R.id.tag_layout);
        mInputContent = header.findViewById(R.id.input_content);
        mDealerSelectLabel = header.findViewById(R.id.dealer_select_label);
        // Added before setAdapter, which older ListView versions require for header views.
        dealerList.addHeaderView(header, null, false);
        // The screen is both the context and the listener told when the selected count changes.
        mAdapter = new DealerInfoAdapter(this, this);
        dealerList.setAdapter(mAdapter);

        mUnreadMsg = findViewById(R.id.my_unread_msg);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.mymessage).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    private void initData() {
        // The car and the source come in as launch extras, like the chat's: without a series id
        // the presenter gets no car, which it reports as missing car info.
        Intent intent = getIntent();
        SimpleCarEntity carInfo = new SimpleCarEntity();
        carInfo.setBrandId(intent.getIntExtra("brandid", 0));
        carInfo.setSeriesId(intent.getIntExtra("seriesid", 0));
        carInfo.setSeriesName(intent.getStringExtra("seriesname"));
        mSourceId = intent.getIntExtra("sourceid", 0);
        mSeriesName.setText(carInfo.getSeriesName());
        // The label shows 0 until the dealers arrive.
        onCountChange(0);

        mPresenter = new SubmitIntentionPresenter(this, this);
        // A series id of 0 or less sends null.
        mPresenter.setCarInfo(carInfo.getSeriesId() > 0 ? carInfo : null);
        mPresenter.getIntentionTemplate();
        mPresenter.getLocalOrNearbyDealers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.mymessage:
                Intent intent = new Intent(this, DealerConversationRecordsActivity.class);
                intent.putExtra("sourceid", mSourceId);
                startActivity(intent);
                break;
            case R.id.submit:
                // The presenter gathers the entries through the getters below.
                mPresenter.submit();
                PVUtil.im_order_page_send_click();
                break;
            default:
                // A tag of the intention types: it becomes the only selected one.
                selectIntentType(v);
                break;
        }
    }

    /**
     * The chosen type is sent with the intention, and its default text becomes the input hint.
     */
    private void selectIntentType(View tag) {
        // Every tag is compared with the clicked view, so exactly one stays selected.
        for (int i = 0; i < mTagLayout.getChildCount(); i++) {
            mTagLayout.getChildAt(i).setSelected(mTagLayout.getChildAt(i) == tag);
        }
        // Each tag view carries its ListBean as its tag, set in onRequestIntentionTemplateResult.
        IntentionTemplateResult.ListBean bean = (IntentionTemplateResult.ListBean) tag.getTag();
        mTypeId = bean.getId();
        mInputContent.setHint(bean.getDefaultHint());
    }

    @Override
    public void onRequestIntentionTemplateResult(IntentionTemplateResult intentionContent) {
        // On failure the presenter has already shown the tip; the page keeps the car from the extras.
        if (intentionContent == null) {
            return;
        }
        mTitle.setText(intentionContent.getTitle());
        mSeriesImage.setImageUrl(intentionContent.getSeriesImg());
        mSeriesName.setText(intentionContent.getSeriesName());
        mSeriesPriceRange.setText(intentionContent.getSeriesPriceRange());
        // Old tags are removed, so a second template does not add them twice.
        mTagLayout.removeAllViews();
        for (IntentionTemplateResult.ListBean bean : intentionContent.getIntentTypeList()) {
            TextView tag = (TextView) getLayoutInflater().inflate(R.layout.layout_publishinfo_tag, mTagLayout, false);
            tag.setText(bean.getName());
            tag.setTag(bean);
            tag.setOnClickListener(this);
            mTagLayout.addView(tag);
            // If several entries are checked, the last one in the list ends up selected.
            if (bean.isChecked()) {
                selectIntentType(tag);
            }
        }
    }

    @Override
    public void onRequestDealersResultOk(ArrayList<DealerInfoResult> result) {
        // Local dealers come first. A null row before the first nearby one becomes the divider
        // label: "no local dealer" at the top, "not enough local dealers" after local ones.
        ArrayList<DealerInfoResult> list = new ArrayList<>();
        int selected = 0;
        for (DealerInfoResult dealer : result) {
            // contains(null) limits this to a single divider: local A, B then nearby C, D gives A,
            // B, null, C, D, and only nearby dealers gives null first.
            if (!dealer.isLocal() && !list.contains(null)) {
                list.add(null);
            }
            list.add(dealer);
            // Recommended dealers start out selected.
            if (dealer.isRecommend()) {
                mAdapter.addDefaultSelected(dealer);
                selected++;
            }
        }
        // The count sent next matches the dealers preselected above.
        mAdapter.setList(list);
        onCountChange(selected);
    }

    @Override
    public void onRequestDealersResultFailed(String msg) {
        // The failure message takes the place of the count label.
        mDealerSelectLabel.setText(msg);
    }

    @Override
    public void onSubmitSuccessful(SubmitIntentionResult result) {
        // The conversation list first shows the dealers just sent to, then polls as usual.
        Intent intent = new Intent(this, DealerConversationRecordsActivity.class);
        intent.putExtra(DealerConversationRecordsActivity.KEY_SUBMIT_RESULT, result);
        intent.putExtra("sourceid", mSourceId);
        startActivity(intent);
        // Closing this page means back from the conversation list skips it.
        finish();
    }

    @Override
    public void onSubmitFailed(String msg) {
        AHToastUtil.makeText(this, Toast.LENGTH_SHORT, msg).show();
    }

    @Override
    public void onUnreadMsgResult(int unreadMsgNum) {
        // -1 (a failed request) hides the badge like 0.
        mUnreadMsg.setText(DealerConversationRecordResult.getUnreadMsgCountStr(unreadMsgNum));
        mUnreadMsg.setVisibility(unreadMsgNum > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getSourceId() {
        return mSourceId;
    }

    @Override
    public int getTypeId() {
        return mTypeId;
    }

    @Override
    public String getSelectedDealersStr() {
        // The adapter builds the string from the selected rows.
        return mAdapter.getDealersStr();
    }

    @Override
    public String getIntentionContent() {
        // The raw text as typed, possibly empty; the hint is never part of it.
        return mInputContent.getText().toString();
    }

    @Override
    public void onCountChange(int count) {
        mDealerSelectLabel.setText(String.format(SELECTED_COUNT, count));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each return, e.g. from the conversation list.
        mPresenter.getUnreadMsg();
        pagerPv(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pagerPv(false);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class's teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    public void pagerPv(boolean isStart) {
        // Start and end events alternate, as on the other pages.
        if (isStart) {
            // A second resume without a pause, or a second pause without a resume, sends nothing.
            if (pvPreType != PV_TYPE_BEGIN) {
                PVUtil.im_order_page_pv_start();
                pvPreType = PV_TYPE_BEGIN;
            }
        } else {
            if (pvPreType != PV_TYPE_END) {
                PVUtil.im_order_page_pv_end();
                pvPreType = PV_TYPE_END;
            }
        }
    }
}
