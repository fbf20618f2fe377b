/*
 * Runs the online consultation chat with dealers. It reads the series and source ids, puts the
 * source in BaseMessage.sourceid_temp, and asks for the recommended questions and a list of
 * dealers before any connection exists. Connecting waits for onQuestionResult, which sets the
 * robot's target id and connects if the user is logged in; otherwise doWithoutLogin runs and
 * afterLogin connects later. A successful connect loads history, and the first history result,
 * success or failure, scrolls down, sends the hidden hello and starts polling, while
 * mConnectSuccess and mGetHistoryMessage decide whether onResume restarts it. The bargain and
 * more-dealers dialogs call back here, and their choices go out as messages.
 */
package com.calbedor.plugin.dealerconsult.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.adapter.BaseConsultAdapter;
import com.calbedor.plugin.dealerconsult.adapter.ConsultOnlineAdapter;
import com.calbedor.plugin.dealerconsult.chatroom.message.BaseMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.ConsultConcreteDealersMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.CountdownMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.DistributiveDealersMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.PriceCutRequestMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.RecommendQuestionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SendConsultQuestionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.model.BargainDetail;
import com.calbedor.plugin.dealerconsult.model.BargainInfo;
import com.calbedor.plugin.dealerconsult.model.DealerConversationRecordResult;
import com.calbedor.plugin.dealerconsult.model.DealerInfoForMoreResult;
import com.calbedor.plugin.dealerconsult.model.QuestionListBean;
import com.calbedor.plugin.dealerconsult.model.RecommendQuestionResult;
import com.calbedor.plugin.dealerconsult.model.SimpleCarEntity;
import com.calbedor.plugin.dealerconsult.presenter.ConsultOnlineContract;
import com.calbedor.plugin.dealerconsult.presenter.ConsultOnlinePresenter;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.widget.dialog.MoreDealers2Dialog;
import com.calbedor.plugin.dealerconsult.widget.dialog.MoreDealersDialog;
import com.calbedor.plugin.dealerconsult.widget.dialog.PriceCutDialog;
import com.calbedor.plugin.dealerconsult.widget.loadmore.LoadMoreLinearLayoutManager;
import com.calbedor.plugin.dealerconsult.widget.refresh.AbstractRefreshableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线咨询页：推荐问题卡片、机器人分发的经销商、砍价和抢单倒计时。
 * Launched like the chat room, with seriesid and sourceid as int extras or as query parameters
 * of the data URI.
 */
public class ConsultOnlineActivity extends AbstractChatActivity implements ConsultOnlineContract.IConsultView,
        BaseConsultAdapter.OnQuestionClickListener, MoreDealers2Dialog.OnConfirmCallback, PriceCutDialog.OnActionsListener {

    /**
     * Badge on the "my messages" button, filled by onUnreadMsgResult.
     */
    private TextView mMyUnreadMsg;

    private ConsultOnlineAdapter mConsultOnlineAdapter;
    private ConsultOnlinePresenter mConsultOnlinePresenter;
    /**
     * Set by bindPriceCutDialogToContext; onActivityResult delivers the chosen spec only when it
     * is set.
     */
    private PriceCutDialog mPriceCutDialog;
    /**
     * Set only after a bargain is done, so onDealersSelected can close it.
     */
    private MoreDealers2Dialog mMoreDealers2Dialog;

    /**
     * True after onConnectSuccess. Before that, pulls close at once and onResume does not restart
     * polling.
     */
    private boolean mConnectSuccess = false;
    /**
     * Set by the first history result, success or failure, in onHistoryMessageFinish.
     */
    private boolean mGetHistoryMessage = false;

    private int mSeriesId = 0;
    /**
     * 0 when absent. It is copied to BaseMessage.sourceid_temp and passed to the conversation list
     * and to MoreDealersDialog.
     */
    private int mSourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultonline);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three are needed: a connection, the first history result and a logged-in user.
        if (mConnectSuccess && mGetHistoryMessage && checkLogin()) {
            mConsultOnlinePresenter.startGetMessage();
        }
        // Re-read on every return, so the badge drops after "my messages" has been opened.
        mConsultOnlinePresenter.getUnreadMsg();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops on every pause; onResume or onHistoryMessageFinish start it again.
        mConsultOnlinePresenter.stopGetMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mConsultOnlineAdapter.stopCountdownIfNeed();
        mConsultOnlinePresenter.onDestroy();
    }

    private void initView() {
        mChatList = findViewById(R.id.chat_list);
        mChatList.setLayoutManager(new LoadMoreLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mMyUnreadMsg = findViewById(R.id.my_unread_msg);
        setListener();
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.mymessage).setOnClickListener(this);
        mChatList.setPullToRefreshCallback(new AbstractRefreshableView.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean refreshToEnd) {
                // Before a connection exists there is nothing to page, so the spinner is closed at
                // once.
                if (mConnectSuccess) {
                    mConsultOnlinePresenter.getHistoryMessage();
                } else {
                    mChatList.onRefreshComplete();
                }
                return false;
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Each query parameter is read on its own: an empty one leaves its field at 0, and a
        // non-numeric one makes parseInt throw NumberFormatException.
        if (uri == null) {
            mSeriesId = intent.getIntExtra("seriesid", 0);
            mSourceId = intent.getIntExtra("sourceid", 0);
        } else {
            String seriesid = uri.getQueryParameter("seriesid");
            String sourceid = uri.getQueryParameter("sourceid");
            if (!TextUtils.isEmpty(seriesid)) {
                mSeriesId = Integer.parseInt(seriesid);
            }
            if (!TextUtils.isEmpty(sourceid)) {
                mSourceId = Integer.parseInt(sourceid);
            }
        }
        // Set before the presenter is built and before any message is sent.
        BaseMessage.sourceid_temp = String.valueOf(mSourceId);

        mConsultOnlinePresenter = new ConsultOnlinePresenter(this, this, this);
        mChatPresenter = mConsultOnlinePresenter;
        // The screen itself is the adapter's context, so PriceCutDialog binds back to it.
        mConsultOnlineAdapter = new ConsultOnlineAdapter(this);
        mBaseAdapter = mConsultOnlineAdapter;
        mConsultOnlineAdapter.setOnClickListener(this);
        mConsultOnlineAdapter.setOnQuestionClickListener(this);
        mChatList.setAdapter(mConsultOnlineAdapter);

        // Connecting waits for onQuestionResult, since the robot's target id carries the series.
        mConsultOnlinePresenter.getRecommendQuestion(mSeriesId);
        mConsultOnlinePresenter.getMoreDealers2(mSeriesId);
        // Without a login there is no connection yet; afterLogin calls startConnect once the user
        // logs in.
        if (!checkLogin()) {
            doWithoutLogin();
        }
    }

    private void startConnect() {
        // Empty strings are sent when no logged-in user is available.
        String userId = "";
        String userToken = "";
        if (UserHelper.isLogin() && UserHelper.getUser() != null) {
            userId = String.valueOf(UserHelper.getUser().getUserId());
            userToken = UserHelper.getUser().getUserToken();
        }
        mConsultOnlinePresenter.startConnect(userId, userToken);
    }

    @Override
    protected void afterLogin() {
        super.afterLogin();
        mConsultOnlineAdapter.setUser();
        // afterLogin connects directly, whereas onQuestionResult connects only if the user is
        // already logged in.
        startConnect();
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.mymessage:
                    Intent intent = new Intent(this, DealerConversationRecordsActivity.class);
                    // The list keeps the same source id, and coming back runs onResume, which
                    // reads the badge again.
                    intent.putExtra("sourceid", mSourceId);
                    startActivity(intent);
                    PVUtil.im_chat_page_la_his_click();
                    break;
                case R.id.send_fail:
                    showResendDialog((MessageModel) v.getTag(R.id.send_fail));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void updateDataSendState(String key, MessageModel data) {
        super.updateDataSendState(key, data);
        mConsultOnlineAdapter.updateDataSendState(key, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the bargain's spec picker is handled. Missing extras become 0 or
        // null, and the dialog then asks for the price of that spec.
        if (PriceCutDialog.REQUEST_SELECT_CAR_SPECS == requestCode && data != null && mPriceCutDialog != null) {
            SimpleCarEntity carEntity = new SimpleCarEntity();
            carEntity.setSeriesId(data.getIntExtra("seriesId", 0));
            carEntity.setSeriesName(data.getStringExtra("seriesName"));
            carEntity.setSpecId(data.getIntExtra("specId", 0));
            carEntity.setSpecName(data.getStringExtra("specName"));
            mPriceCutDialog.getPriceDetail(carEntity);
        }
    }

    private void scrollToLast() {
        // Posted so the selection runs after rows added in the same pass have been laid out.
        mChatList.post(new Runnable() {
            @Override
            public void run() {
                mChatList.setSelection(mConsultOnlineAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    public void onQuestionResult(RecommendQuestionResult questionResult) {
        // A null result still sets the target and connects, so the chat works without the card.
        if (questionResult != null) {
            RecommendQuestionMessage questionMessage = new RecommendQuestionMessage(questionResult);
            MessageModel model = new MessageModel();
            model.setObjectName(questionMessage.getObjectName());
            model.setChatMessage(questionMessage);
            model.setSentTime(String.valueOf(System.currentTimeMillis()));
            model.setReceivedTime(System.currentTimeMillis());
            mConsultOnlineAdapter.addData(model);
        }
        // Must run before startConnect, because the connection uses the target id this sets.
        mConsultOnlinePresenter.setTargetIdForRobot();
        if (checkLogin()) {
            startConnect();
        }
    }

    @Override
    public void onBargainInfoResult(BargainInfo bargainInfoResult) {
        if (bargainInfoResult != null) {
            // A null result leaves the bargain entrance as the adapter had it.
            mConsultOnlineAdapter.setBargainInfoResult(bargainInfoResult);
        }
    }

    @Override
    public void onUnreadMsgResult(int count) {
        // The text comes from getUnreadMsgCountStr, and a count of 0 or less hides the badge.
        mMyUnreadMsg.setText(DealerConversationRecordResult.getUnreadMsgCountStr(count));
        mMyUnreadMsg.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Also MoreDealers2Dialog's confirm: the listed dealers are asked through the robot.
     */
    @Override
    public void onDealersSelected(String dealerId) {
        ConsultConcreteDealersMessage dealersMessage = new ConsultConcreteDealersMessage();
        dealersMessage.setDealers(dealerId);
        // The chosen ids go out as a single string in one robot message.
        mConsultOnlinePresenter.sendMessage(dealersMessage);
        // Null unless a bargain has opened the dialog; in that case it closes after sending.
        if (mMoreDealers2Dialog != null) {
            mMoreDealers2Dialog.dismiss();
        }
    }

    @Override
    public void onQuestionSelected(QuestionListBean question, int position) {
        SendConsultQuestionMessage questionMessage = new SendConsultQuestionMessage();
        questionMessage.setContent(question.getQuestionContent());
        questionMessage.setIntent_type_id(question.getQuestionType());
        // The question's position in the card is sent as its order.
        questionMessage.setOrder(position);
        mConsultOnlinePresenter.sendQuestion(questionMessage);
    }

    @Override
    public void onFindMoreDealer(DistributiveDealersMessage data, String url) {
        // The card carries no series, so the screen's own is passed; the listed ids are filtered out.
        new MoreDealersDialog(this, mConsultOnlinePresenter).showMoreDealers(mSeriesId, mSourceId, url, data.isHistory());
    }

    @Override
    public void clickSelectCar(int seriesId, String seriesName) {
        Intent intent = new Intent(this, SelectSeriesAndSpecActivity.class);
        // Only the series is passed; the picker returns series and spec under the keys
        // onActivityResult reads.
        intent.putExtra("series_id", seriesId);
        IntentHelper.invokeActivityForResult(this, intent, PriceCutDialog.REQUEST_SELECT_CAR_SPECS);
    }

    @Override
    public void bindPriceCutDialogToContext(PriceCutDialog priceCutDialog) {
        mPriceCutDialog = priceCutDialog;
    }

    /**
     * The bargain request goes out and the entrance is hidden. The dealers in the city that
     * getMoreDealers2 cached (a bargain endpoint) are then offered, so the request can reach them
     * too.
     */
    @Override
    public void onActionDone(@NonNull BargainDetail result) {
        PriceCutRequestMessage priceCutRequestMessage = new PriceCutRequestMessage(result);
        priceCutRequestMessage.setTitle(getString(R.string.my_bargain));
        mConsultOnlinePresenter.sendQuestion(priceCutRequestMessage);
        mConsultOnlineAdapter.hideBargainEntrance();
        ArrayList<DealerInfoForMoreResult> dealers = mConsultOnlinePresenter.getMoreDealers();
        // No dialog is shown while getMoreDealers2 has produced no dealers.
        if (dealers != null) {
            mMoreDealers2Dialog = new MoreDealers2Dialog(this);
            mMoreDealers2Dialog.setOnConfirmCallback(this);
            mMoreDealers2Dialog.showMoreDealers(dealers);
        }
    }

    @Override
    public void onConnectSuccess() {
        // Set before history loads, so pulls are allowed from now on.
        mConnectSuccess = true;
        mConsultOnlinePresenter.getHistoryMessage();
    }

    @Override
    public void onConnectFail(String errorMsg) {
        // Only a toast is shown; nothing retries here.
        showToastMessage(errorMsg);
    }

    @Override
    public void onSendMessage(MessageModel messageModel) {
        // The quiet hello is sent without a row.
        if (messageModel != null && !"AHLS:SayHelloFurtively".equals(messageModel.getObjectName())) {
            mConsultOnlineAdapter.addData(messageModel);
            scrollToLast();
        }
    }

    @Override
    public void onSendMessageSuccess(String sentTime, MessageModel newMessage) {
        // The row is found by the send-time key it was shown under and given the server's message.
        mConsultOnlineAdapter.updateDataSendState(sentTime, newMessage);
    }

    @Override
    public void onSendMessageFail(String sentTimeTemp, String errorMsg) {
        // The row gets the state "-1" in place of a server message.
        mConsultOnlineAdapter.updateDataSendState(sentTimeTemp, "-1");
    }

    @Override
    public void onReceiveMessage(MessageModel messageModel) {
        if (messageModel != null) {
            // This is checked before the row is added, so only a reader already at the bottom is
            // followed down.
            boolean canScroll = isListFooter();
            // A new countdown replaces the running one; its remaining time comes from the
            // server's end and current time.
            if ("AHLS:CountdownMsg".equals(messageModel.getObjectName())) {
                ((CountdownMessage) messageModel.getMessageContent()).computeRemainingTime();
                mConsultOnlineAdapter.hasAndRemoveCountdownItem();
            }
            mConsultOnlineAdapter.addData(messageModel);
            if (canScroll) {
                scrollToLast();
            }
        }
    }

    @Override
    public void onHistoryMessageSuccess(boolean isCanLoadMore, List<MessageModel> messageList) {
        if (mChatList.isDataRefreshing()) {
            mChatList.onRefreshComplete();
        }
        // An empty page adds nothing and leaves the first-new-message marker unset.
        if (!messageList.isEmpty()) {
            mConsultOnlineAdapter.addData(0, messageList);
            if (!mGetHistoryMessage) {
                // Rows newer than the last history message count as this visit's.
                mConsultOnlineAdapter.setFirstNewMessageId(messageList.get(messageList.size() - 1).getMessageId() + 1);
            }
        }
        // When no older page remains, pulling is switched off.
        mChatList.setPullRefreshEnabled(isCanLoadMore);
        onHistoryMessageFinish();
    }

    @Override
    public void onHistoryMessageFail() {
        if (mChatList.isDataRefreshing()) {
            mChatList.onRefreshComplete();
        }
        // Without a first page, polling starts at the newest message instead of re-reading all.
        mConsultOnlinePresenter.setOldestMessageId();
        onHistoryMessageFinish();
    }

    /**
     * The first history result starts polling and says hello once.
     */
    private void onHistoryMessageFinish() {
        if (!mGetHistoryMessage) {
            mGetHistoryMessage = true;
            scrollToLast();
            mConsultOnlinePresenter.sayHelloFurtively();
        }
        // Every history result restarts polling unless the screen is paused; in that case onResume
        // covers it once connected.
        if (!mActivityPause) {
            mConsultOnlinePresenter.startGetMessage();
        }
    }
}
