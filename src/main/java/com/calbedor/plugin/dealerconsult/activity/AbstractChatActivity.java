/*
 * Base for chat screens that require both login and a bound phone before chatting. doWithoutLogin
 * covers the window with a full-screen overlay whose tip is placed only after the list has had a
 * chance to lay out; tapping the overlay sends the user to login or phone binding. A login-state
 * receiver registered by setListener calls afterLogin, which hands the user to the presenter and
 * removes the overlay. The presenter view callbacks are empty defaults to override, and helpers
 * cover toasts, footer detection, resend and permission dialogs, and a hidden debug toggle.
 */
package com.calbedor.plugin.dealerconsult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Permission;
import com.calbedor.business.permission.Setting;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.tools.JsonUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.model.DealerInfoModel;
import com.calbedor.plugin.dealerconsult.model.SeriesInfoModel;
import com.calbedor.plugin.dealerconsult.presenter.ChatRoomPresenter;
import com.calbedor.plugin.dealerconsult.presenter.IChatPresenter;
import com.calbedor.plugin.dealerconsult.util.SPUtil;
import com.calbedor.plugin.dealerconsult.util.SchemeUtil;
import com.calbedor.plugin.dealerconsult.util.ScreenUtil;
import com.calbedor.plugin.dealerconsult.widget.loadmore.BaseHeaderFooterAdapter;
import com.calbedor.plugin.dealerconsult.widget.refresh.AHRefreshableRecyclerView;

import java.util.List;

public abstract class AbstractChatActivity extends IMBaseActivity implements View.OnClickListener, ChatRoomPresenter.IChatRoomView {

    /**
     * Must be set before doWithoutLogin, computeDesiredMarginTop or isListFooter run, since each
     * dereferences it; isListFooter throws NullPointerException if it or mBaseAdapter is null.
     */
    protected AHRefreshableRecyclerView mChatList;

    /**
     * Receives setUser from afterLogin and the resend calls from showResendDialog, so it must be
     * set before either runs.
     */
    protected IChatPresenter mChatPresenter;

    protected BaseHeaderFooterAdapter mBaseAdapter;
    
    /**
     * Created by beforeLogin and read by layoutOverlay and afterLogin, so layoutOverlay needs
     * beforeLogin to have run first.
     */
    private View mOverlayView;

    /**
     * Key of the boolean extra in the login-state broadcast; a missing extra reads as false.
     */
    private static String BUNDLE_LOGIN_STATE = "bundle_login_state";

    /**
     * 未登录账号前并且顶部tip未展示出来前弹层提示
     */
    private static  String LOGIN_TIP = "当前尚未登录，请 <font color='#3C78FF'>登录</font> 后进行咨询";

    /**
     * setListener must have run before this, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mLoginChangedReceiver);
        super.onDestroy();
    }

    BroadcastReceiver mLoginChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Only a broadcast carrying true acts, and only once a phone is bound too; a logout
            // broadcast changes nothing here.
            if ("com.miravex.autohome.ACTION_LOGIN_STATE".equals(action)) {//此步骤制定识别广播类型
                boolean state = intent.getBooleanExtra(BUNDLE_LOGIN_STATE, false);
                if (state && checkLogin()) {
                    afterLogin();
                }
            }
        }
    };

    private void registerLoginStatusChanged() {
        // This action literal and the one the receiver compares against must change together, or
        // broadcasts stop reaching onReceive.
        IntentFilter mIntentFilter = new IntentFilter("com.miravex.autohome.ACTION_LOGIN_STATE");
        registerReceiver(mLoginChangedReceiver, mIntentFilter);
    }


    /**
     * Subclasses overriding this must call super so the login receiver is registered for onDestroy
     * to unregister.
     */
    protected void setListener() {
        registerLoginStatusChanged();
    }

    @Override
    protected boolean checkLogin() {
        // A logged-in user without phone authentication counts as not logged in here.
        return UserHelper.isLogin() && UserHelper.getPhoneAuth();
    }

    protected void doWithoutLogin() {
        // The overlay is added at once, but layoutOverlay is posted so it runs after the list has
        // had a chance to lay out and the first item's measured height can count toward the tip's
        // margin.
        beforeLogin();
        mChatList.post(new Runnable() {
            @Override
            public void run() {
                layoutOverlay();
            }
        });
    }

    /**
     * 登陆前
     */
    protected void beforeLogin() {
        // Inflated without a parent; its size comes from the layout params used when it is added
        // below.
        mOverlayView = getLayoutInflater().inflate(R.layout.overlay_before_login, null);
        // The tip stays hidden until layoutOverlay has set its top margin, so it never shows at
        // the wrong position.
        mOverlayView.findViewById(R.id.tip_before_login_layout).setVisibility(View.GONE);
        TextView loginTip = mOverlayView.findViewById(R.id.tip_before_login_text);
        loginTip.setText(Html.fromHtml(LOGIN_TIP));
        mOverlayView.findViewById(R.id.overlay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The whole overlay takes taps, so the chat beneath cannot be used; a fast second tap is
        // ignored to avoid launching the login flow twice.
        mOverlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick())
                    return;
                launchSignInOrSignUp();
            }
        });
        // The overlay fills the window content frame; if that frame is not found, nothing is
        // attached.
        ViewGroup contentView = findViewById(android.R.id.content);
        if (contentView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.addView(mOverlayView, layoutParams);
        }
    }

    protected void layoutOverlay() {
        View tipLayout = mOverlayView.findViewById(R.id.tip_before_login_layout);
        tipLayout.setVisibility(View.VISIBLE);
        // The cast holds only while the tip's parent in the overlay layout is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipLayout.getLayoutParams();
        layoutParams.topMargin = computeDesiredMarginTop();
        tipLayout.setLayoutParams(layoutParams);
    }

    /**
     * 登陆后操作
     */
    protected void afterLogin() {
        // The presenter is given the user before the overlay goes; indexOfChild guards removal, so
        // a repeated login broadcast, or a call when no overlay was added, removes nothing.
        mChatPresenter.setUser();
        ViewGroup contentView = findViewById(android.R.id.content);
        if (contentView != null && contentView.indexOfChild(mOverlayView) > -1) {
            contentView.removeView(mOverlayView);
        }
    }

    /**
     * Example: if dp2Px gives 192px for 64dp and adapter position 0 is bound with a measured
     * height of 120px, the margin is 312px; if that item is not bound yet, only 192px.
     */
    protected int computeDesiredMarginTop() {
        int top = ScreenUtil.dp2Px(this, 64);
        RecyclerView.ViewHolder viewHolder = mChatList.getListView().findViewHolderForAdapterPosition(0);
        if (viewHolder != null) {
            top += viewHolder.itemView.getMeasuredHeight();
        }
        return top;
    }

    /**
     * These view callbacks do nothing by default, so each subclass overrides only those it
     * handles.
     */
    @Override
    public void onSendMessage(MessageModel messageModel) {
    }

    @Override
    public void onSendMessageSuccess(String sentTime, MessageModel newMessage) {
    }

    @Override
    public void onSendMessageFail(String sentTimeTemp, String errorMsg) {
    }

    @Override
    public void onReceiveMessage(MessageModel messageModel) {
    }

    @Override
    public void onHistoryMessageSuccess(boolean isCanLoadMore, List<MessageModel> messageList) {
    }

    @Override
    public void onHistoryMessageFail() {
    }

    @Override
    public boolean isPortraitScreen() {
        // The only callback here with a real answer: it reports the current orientation to the
        // presenter.
        return ScreenUtils.isPortrait(this);
    }

    @Override
    public void onConnectSuccess() {
    }

    @Override
    public void onConnectFail(String errorMsg) {
    }

    @Override
    public void onTokenIncorrect() {
    }

    @Override
    public void onDisConnectSuccess() {
    }

    @Override
    public void onDisConnectFail(String errorMsg) {
    }

    @Override
    public void getDealerInfoSuccess(DealerInfoModel dealerInfoModel) {
    }

    @Override
    public void onSubmitTestDriveInfoSuccess(MessageModel testDriveInfoModel) {
    }

    @Override
    public void onSubmitPhoneInfoSuccess(MessageModel phoneInfoModel) {
    }

    @Override
    public void onSubmitWeixinInfoSuccess(MessageModel weixinInfoModel) {
    }

    @Override
    public void onGetCarSeriesFinish(SeriesInfoModel result) {
    }

    /**
     * Login is checked first, so a user with neither login nor phone goes to login/register; only
     * a logged-in user without phone auth goes to binding, and a fully authenticated user gets no
     * screen.
     */
    protected void launchSignInOrSignUp() {
        if (!(UserHelper.isLogin())) {//去完善账号信息
            SchemeUtil.launchLoginAndRegistPlugin(this, SchemeUtil.REQUEST_CODE_LOGIN_REGISTER);
        } else if (!UserHelper.getPhoneAuth()) {//去绑定手机号
            SchemeUtil.invokeBindPhone(this, SchemeUtil.REQUEST_CODE_BIND_PHONE);
        }
    }

    protected void showToastMessage(String toast) {
        // Null and empty text are both skipped, so callers may pass an error message that may be
        // missing.
        if (!TextUtils.isEmpty(toast)) {
            AHToastUtil.makeText(this, Toast.LENGTH_SHORT, toast).show();
        }
    }

    /**
     * True when the adapter's last position is the last visible one; with an empty adapter,
     * itemCount - 1 is -1, which equals the NO_POSITION (-1) that findLastVisibleItemPosition
     * returns, so it is also true.
     */
    protected boolean isListFooter() {

        if (mChatList == null
                || mBaseAdapter == null) {
            throw new NullPointerException("variable to be used is null");
        }

        // The cast requires the list to use a LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)mChatList.getListView().getLayoutManager();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        int itemCount = mBaseAdapter.getItemCount();
        if (lastVisibleItemPosition == (itemCount - 1)) {// 最后一项“已显示”
            return true;
        }
        return false;
    }

    protected void showResendDialog(final MessageModel messageModel) {

        AHCustomDialog customDialog = new AHCustomDialog(this);
        customDialog.setMessage("重发该消息？");
        customDialog.setOkBtnOnClickListener("重发", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is marked as sending before the resend starts, so the status changes
                // at once.
                updateDataSendState(messageModel.getSentTime(), messageModel);
                // getObjectName must be non-null; image messages are resent as the whole model,
                // all others by sent time, type name and their content as JSON.
                if (messageModel.getObjectName().equals("AHLS:ImageMsg")) {
                    mChatPresenter.resendImageMessage(messageModel);
                } else {
                    mChatPresenter.resendMessage(messageModel.getSentTime(), messageModel.getObjectName(), JsonUtils.object2Json(messageModel.getMessageContent()));
                }
            }
        });
        // Cancel has no action of its own.
        customDialog.setCancelBtnOnClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        customDialog.show();
    }

    protected void updateDataSendState(String s, MessageModel messageModel) {
        // The base version only sets the status to "0" and ignores the time key; subclasses can
        // override it to also update the shown item.
        messageModel.setSentStatus("0");
    }

    protected void showSettingDialog(final Context context, final List<String> permissions) {
        // Permission ids become readable names, placed one per line into the message; confirming
        // opens the settings page.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        AHCustomDialog.showOKAndCancelDialog(context, "提示",
                message,
                "设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSettingPage(permissions);
                    }
                },
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    private void startSettingPage(List<String> permissions) {
        // The comeback action is empty, so returning from settings triggers no permission recheck
        // here.
        AHPermission.with(this).runtime().setting().onComeback(new Setting.Action() {
            @Override
            public void onAction() {
            }
        }).start();
    }

    protected void changeDebugSwitch() {
        // Only in debug mode does the title become a hidden switch: five taps within one second
        // flip the stored debug_state flag.
        if (AHClientConfig.getInstance().isDebug()) {
            findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
                // 5次
                static final int COUNTS = 5;
                // 1秒
                static final long DURATION = 1000;
                // 存放点击事件的数组
                long[] mHits = new long[COUNTS];
                @Override
                public void onClick(View v) {
                    // mHits is a sliding window of the last five tap times: each tap shifts them
                    // left and appends the newest, so mHits[0] is the tap four before this one.
                    // Example: taps at 0, 200, 400, 600 and 800 ms give 0 >= 800 - 1000, so the
                    // flag flips; if the fifth tap comes at 1100 ms, 0 < 100 and nothing happens.
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis(); // 记录时间戳
                    if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) { // 开始判断
                        boolean state = SPUtil.getBoolean("debug_state", false);
                        String strings = "您已在[" + DURATION + "]ms内连续点击【" + mHits.length + "】次了！！！，debug is " + !state;
                        Toast.makeText(AbstractChatActivity.this , strings, Toast.LENGTH_SHORT).show();
                        // This writes the key AppConfig.isDebug reads in its static initializer,
                        // so AppConfig.isDebug keeps its old value until the process restarts.
                        SPUtil.commitBoolean("debug_state", !state);
                        // Resetting the window means the next toggle needs five fresh taps rather
                        // than one more.
                        mHits = new long[COUNTS]; // 重新初始化数组
                    }
                }
            });
        }
    }
    
}
