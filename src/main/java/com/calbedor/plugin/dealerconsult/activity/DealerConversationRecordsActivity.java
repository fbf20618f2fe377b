/*
 * Shows the list of dealers the user has consulted and keeps it current by polling. When opened
 * with a submit result extra, it builds the list from that result's top dealers, a null separator
 * and the remaining dealers, shows a one-time hint with the top-dealer count, and holds off
 * polling for three seconds; otherwise it fetches the list at once. While the window has focus, a
 * Timer refetches every 3000 ms unless a request is already in flight. Tapping a row opens the
 * chat screen for that dealer, and a banner asks for notifications when they are off and the
 * banner was last closed long enough ago.
 */
package com.calbedor.plugin.dealerconsult.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.dealerconsult.AppConfig;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.adapter.DealerConversationRecordsAdapter;
import com.calbedor.plugin.dealerconsult.model.DealerConversationRecordResult;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.SubmitIntentionResult;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.servant.DealerConversationRecordsServant;
import com.calbedor.plugin.dealerconsult.util.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 咨询的经销商列表页
 */
public class DealerConversationRecordsActivity extends IMBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for a serializable SubmitIntentionResult; its presence alone switches
     * initData to the submit-page path.
     */
    public static final String KEY_SUBMIT_RESULT = "submit_result";

    /**
     * Request code that onActivityResult matches to react when the user comes back from the app's
     * system settings page.
     */
    private static final int REQUEST_NOTIFICATION_SETTING = 20001;
    /**
     * Milliseconds used both as the polling period and as the delay that ends the submit-page
     * grace period.
     */
    private static final int TIMING_PERIOD = 3000;
    private static String SUBMIT_OK_TIP = "已发送给%d家4S店，请耐心等待";

    private TextView mHintMessage;
    private AHErrorLayout mErrorLayout;
    private AHRefreshableListView mMessageList;
    private DealerConversationRecordsAdapter mAdapter;
    private DealerConversationRecordsServant mServant;
    private View mNotificationTip;
    /**
     * Set in onStart and cleared on data or failure; the polling task skips a round while it is
     * true, so requests do not overlap.
     */
    private boolean isLoading;
    /**
     * Keeps the error-code-999 toast to one showing until a later data callback clears it.
     */
    private boolean isFailedMsgShown;

    /**
     * True for the first TIMING_PERIOD ms after opening with a submit result, which stops polling
     * from replacing the list taken from the intent.
     */
    private boolean fromSubmitPageFirst;
    private boolean showUnreadMsg = true;
    /**
     * Must be true for the polling task to send a request.
     */
    private boolean CAN_REQUEST = true;
    /**
     * Forwarded to the chat screen. It comes from the "sourceid" query parameter when the intent
     * has a data URI, otherwise from the int extra, with a default of 0.
     */
    private int mSourceId;

    /**
     * Non-null only while the window has focus; a new Timer is created on each focus gain.
     */
    private Timer mTaskLooper;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mymessage);
        // initView must run first because initData uses mAdapter, mErrorLayout and mMessageList.
        initView();
        initData();
    }

    private void initView() {
        mNotificationTip = findViewById(R.id.notification_tip);
        mHintMessage = findViewById(R.id.hint_message);

        mMessageList = findViewById(R.id.message_list);
        mErrorLayout = findViewById(R.id.error_view);
        mAdapter = new DealerConversationRecordsAdapter(this);
        mMessageList.setAdapter(mAdapter);
        mMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final DealerConversationRecordResult.ListBean item = (DealerConversationRecordResult.ListBean) parent.getItemAtPosition(position);
                // A null item is the separator row inserted in initData, so taps on it do nothing;
                // checkLogin may start login or phone binding and return false.
                if (!checkLogin() || item == null) {
                    return;
                }
                Intent intent = new Intent(DealerConversationRecordsActivity.this, ChatRoomActivity.class);
                // dealerid and sourceid are always added, and seriesid only when it is positive;
                // for example, dealer 12 with series 0 yields only dealerid=12 and sourceid.
                Uri.Builder builder = Uri.parse("autohome://dealerconsult/chat").buildUpon();
                builder.appendQueryParameter("dealerid", String.valueOf(item.getDealerId()));
                if (item.getSeriesId() > 0) {
                    builder.appendQueryParameter("seriesid", String.valueOf(item.getSeriesId()));
                }
                builder.appendQueryParameter("sourceid", String.valueOf(mSourceId));
                intent.setData(builder.build());

                startActivity(intent);
                // After 50 ms, clears and hides the unread badge on the tapped row's view.
                mMessageList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TextView unreadMessages = view.findViewById(R.id.dealer_unread_msg);
                        unreadMessages.setText("");
                        unreadMessages.setVisibility(View.GONE);
                    }
                }, 50);
            }
        });

        // There is no pull-to-refresh or paging; the list changes only through polling, the error
        // layout actions or initData.
        mMessageList.setPullRefreshEnabled(false);
        mMessageList.setLoadMoreEnabled(false);
        mMessageList.setAutoLoadMore(false);
        mMessageList.getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        mMessageList.getListView().setVerticalScrollBarEnabled(false);
        mErrorLayout.setErrorType(4);
        // Both the retry and the no-data actions re-run the same request.
        mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                doRequestAndHandleResult();
            }

            @Override
            public void onNoDataStatusAction(View view) {
                doRequestAndHandleResult();
            }
        });
        findViewById(R.id.back).setOnClickListener(this);

        findViewById(R.id.tip_close).setOnClickListener(this);
        findViewById(R.id.tip_go).setOnClickListener(this);

    }

    private void initData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            mSourceId = intent.getIntExtra("sourceid", 0);
        } else {
            // A non-empty value must be a decimal integer for Integer.parseInt.
            String sourceid = uri.getQueryParameter("sourceid");
            if (!TextUtils.isEmpty(sourceid)) {
                mSourceId = Integer.parseInt(sourceid);
            }
        }

        SubmitIntentionResult submitResult = (SubmitIntentionResult) getIntent().getSerializableExtra(KEY_SUBMIT_RESULT);
        fromSubmitPageFirst = submitResult != null;

        mServant = new DealerConversationRecordsServant();
        if (fromSubmitPageFirst) {
            // The list is copied, then extended; for example, 2 top dealers and 3 others give 6
            // rows: 2, a null separator, then 3. With no other dealers, there is no separator.
            List<DealerConversationRecordResult.ListBean> beanList = new ArrayList<>(submitResult.getTopList());
            if (beanList != null && submitResult.getList() != null && submitResult.getList().size() > 0) {
                beanList.add(null);
                beanList.addAll(submitResult.getList());
            }
            mAdapter.setList(beanList);
            if (submitResult.getTopDealerCount() > 0) {
                // For example, a count of 3 replaces %d with 3.
                updateHint(String.format(SUBMIT_OK_TIP, submitResult.getTopDealerCount()));
            }
            mErrorLayout.setVisibility(View.GONE);
            // Clears the grace flag after 3000 ms so polling can resume.
            mMessageList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fromSubmitPageFirst = false;
                }
            }, TIMING_PERIOD);
        } else {
            // On the submit path, readNotificationSetting runs instead from updateHint's delayed
            // task, and only when a hint was shown.
            doRequestAndHandleResult();
            readNotificationSetting();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mTaskLooper = new Timer();
            // A delay of 0 makes the first fetch immediate, then one fetch every 3000 ms; run
            // executes on the Timer's thread.
            mTaskLooper.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isLoading && !fromSubmitPageFirst) {
                        if (CAN_REQUEST){
                            doRequestAndHandleResult();
                        }
                    }
                }
            }, 0, TIMING_PERIOD);
        } else if (mTaskLooper != null) {
            // Losing focus stops polling until focus returns.
            mTaskLooper.cancel();
            mTaskLooper = null;
        }
    }

    /**
     * 网络请求和返回
     */
    private void doRequestAndHandleResult() {
        mServant.getDealerConversationRecordList(new ResponseListener<NetModel<DealerConversationRecordResult>>() {
            @Override
            public void onStart(Object tag) {
                super.onStart(tag);
                isLoading = true;
            }

            @Override
            public void onReceiveData(NetModel<DealerConversationRecordResult> netModel, EDataFrom eDataFrom, Object tag) {
                if (!isFinishing()) {
                    if (netModel.isSuccess()) {
                        DealerConversationRecordResult result = netModel.getResult();
                        // A non-empty list replaces the adapter content. A success with a null or
                        // empty list shows error type 3 instead.
                        if (result != null && result.getList() != null && result.getList().size() > 0) {
                            mAdapter.setList(result.getList());
                            mErrorLayout.setVisibility(View.GONE);
                        } else {
                            mErrorLayout.setErrorType(3);
                            mErrorLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An unsuccessful model shows error type 1 and a toast even when rows are
                        // already listed.
                        mErrorLayout.setErrorType(1);
                        mErrorLayout.setVisibility(View.VISIBLE);
                        AHCustomToast.makeTextShow(DealerConversationRecordsActivity.this, 0, "系统异常，请再试一次");
                    }

                    isLoading = false;
                    // Resetting lets a later run of 999 failures show its toast again.
                    isFailedMsgShown = false;
                }

            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // Error code 999 shows the login-expired toast once per run of failures, even if
                // the activity is finishing.
                if (error.errorcode == 999) {
                    if (!isFailedMsgShown) {
                        isFailedMsgShown = true;
                        AHCustomToast.makeTextShow(DealerConversationRecordsActivity.this, 0, "登录状态已过期，请重新登录");
                    }
                }
                if (!isFinishing()) {
                    // Existing rows stay on screen after a failure; the error layout appears only
                    // when the adapter has no rows.
                    if (mAdapter.isEmpty()) {
                        mErrorLayout.setErrorType(1);
                        mErrorLayout.setVisibility(View.VISIBLE);
                    }
                    isLoading = false;
                }
            }
        });
    }

    /**
     * 显示唯一一次的提示，3秒后隐藏
     */
    private void updateHint(String hint) {
        // The flag makes this run at most once per activity instance; later calls do nothing.
        if (showUnreadMsg) {
            showUnreadMsg = false;
            mHintMessage.setText(hint);
            mHintMessage.setVisibility(View.VISIBLE);
            // After 3000 ms the hint hides and the notification banner check runs.
            mHintMessage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHintMessage.setVisibility(View.GONE);
                    //第一次后开始读消息提醒状态
                    readNotificationSetting();
                }
            }, 3000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tip_close:
                mNotificationTip.setVisibility(View.GONE);
                long closeTime = System.currentTimeMillis();
                // The stored close time lets readNotificationSetting hold the banner back for a
                // set period.
                SPUtil.commitLong("last_close_time", closeTime);
                break;
            case R.id.tip_go:
                mNotificationTip.setVisibility(View.GONE);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens this app's details settings page through its package URI; the return is
                // handled in onActivityResult.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_NOTIFICATION_SETTING);
                PVUtil.im_my_xx_page_open_click();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NOTIFICATION_SETTING) {
            // Checks the real notification state on return instead of relying on resultCode.
            boolean isEnable = NotificationManagerCompat.from(this).areNotificationsEnabled();
            AHCustomToast.makeTextShow(this, 0, isEnable ? "已为您打开通知" : "开启失败，请重新开启");
            if (isEnable) {
                PVUtil.im_my_xx_page_open_success();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pagerPv(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pagerPv(false);
    }

    @Override
    protected void onDestroy() {
        if (mServant != null) {
            mServant.cancel();
        }
        super.onDestroy();
    }

    public void pagerPv(boolean isStart) {
        if (isStart) {
            // pvPreType starts at PV_TYPE_END in the base class, so the first resume logs a start,
            // and repeated calls in the same state log nothing.
            if (pvPreType != PV_TYPE_BEGIN) {
                PVUtil.im_my_xx_page_pv_start();
                pvPreType = PV_TYPE_BEGIN;
            }
        } else {
            if (pvPreType != PV_TYPE_END) {
                PVUtil.im_my_xx_page_pv_end();
                pvPreType = PV_TYPE_END;
            }
        }
    }

    private void readNotificationSetting() {
        long lastCloseTime = SPUtil.getLong("last_close_time", 0);
        long currentTime = System.currentTimeMillis();
        // diff is in seconds; the limit is 100 s in debug builds and 259200 s (3 days) otherwise.
        // With no stored time the default of 0 makes diff the seconds since the epoch, so the
        // check counts as expired.
        long diff = (currentTime - lastCloseTime) / 1000;
        boolean isExpire = diff > (AppConfig.isDebug ? 100 : 60 * 60 * 24 * 3);

        boolean isEnable = NotificationManagerCompat.from(this).areNotificationsEnabled();

        // The banner appears only when notifications are off and the last close is old enough.
        if (isExpire && !isEnable) {
            mNotificationTip.setVisibility(View.VISIBLE);
            PVUtil.im_my_xx_page_open_show();
        }
    }
}
