/*
 * Runs the robot consultation chat. On create it reads the series id and puts a
 * ConsultIMRobotAdapter and ConsultIMRobotPresenter into the fields it shares with
 * AbstractChatActivity (mChatList, mChatPresenter, mBaseAdapter), then asks the presenter to
 * connect, fetch the question categories and fetch a recommended car. A successful connect loads
 * the newest history page, and the first successful page scrolls to the bottom and sets
 * mGetHistoryMessage, which from then on lets onResume restart polling, while onPause always stops
 * it. Presenter callbacks append sent, received and locally built card rows, and pulls put older
 * pages on top. Info cards report through SubmitInfoCallback, and picker results come back in
 * onActivityResult to the card held in mSelectHolder.
 */
package com.calbedor.plugin.dealerconsult.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.adapter.BaseConsultAdapter;
import com.calbedor.plugin.dealerconsult.adapter.ConsultIMRobotAdapter;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.AskCustomerForInfoViewHolder;
import com.calbedor.plugin.dealerconsult.chatroom.message.AskCustomerForInfoMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.AskIMQuestionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.DistributiveDealersMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.RecommendQuestionOfIMRobotMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SubmitInfoToIMMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.model.QuestionListBean;
import com.calbedor.plugin.dealerconsult.model.RecommendQuestionResult3;
import com.calbedor.plugin.dealerconsult.model.SimpleCarEntity;
import com.calbedor.plugin.dealerconsult.model.SimpleCityEntity;
import com.calbedor.plugin.dealerconsult.presenter.ConsultIMRobotContract;
import com.calbedor.plugin.dealerconsult.presenter.ConsultIMRobotPresenter;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.util.HybridAssistantUtil;
import com.calbedor.plugin.dealerconsult.widget.loadmore.LoadMoreLinearLayoutManager;
import com.calbedor.plugin.dealerconsult.widget.refresh.AbstractRefreshableView;

import java.util.List;

/**
 * 机器人咨询页：分类推荐问题卡片、留资卡片和机器人的回复。
 * Launched like the chat room, with seriesid as an int extra or as a query parameter of the data
 * URI. There is no login: the presenter talks to the robot with the device id.
 */
public class ConsultIMRobotActivity extends AbstractChatActivity implements ConsultIMRobotContract.IConsultView,
        AskCustomerForInfoViewHolder.SubmitInfoCallback, BaseConsultAdapter.OnQuestionClickListener {
    /**
     * The request codes AskCustomerForInfoViewHolder starts the city and car pickers with.
     */
    public static final int REQUEST_SELECT_CITY = 7003;
    public static final int REQUEST_SELECT_CAR = 7004;

    /**
     * Typed references to the same objects that initData also stores in mBaseAdapter and
     * mChatPresenter, so robot-only calls need no cast.
     */
    private ConsultIMRobotAdapter mConsultIMRobotAdapter;
    private ConsultIMRobotPresenter mConsultIMRobotPresenter;

    /**
     * Set only by onHistoryMessageSuccess, never by the failure path; until then onResume leaves
     * polling to the history callbacks.
     */
    private boolean mGetHistoryMessage = false;

    /**
     * Stays 0 when neither the extra nor the query parameter supplies a series, and is then passed
     * as 0 to the presenter requests, the adapter and the page-view event.
     */
    private int mSeriesId = 0;

    /**
     * The info card whose city or car picker is open, and the latest city and phone every info
     * card starts from.
     */
    private AskCustomerForInfoViewHolder mSelectHolder;
    private SimpleCityEntity mLatestCity;
    private String mLatestPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_im_robot);
        // initView has to come first, because initData sets the adapter on the mChatList that
        // initView looks up.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first history page has arrived, polling is started by the history callbacks
        // instead.
        if (mGetHistoryMessage) {
            mConsultIMRobotPresenter.startGetMessage();
        }
        // A start event is sent on every resume and is paired with the end event in onPause.
        PVUtil.im_robot_chat_page_pv_start(HybridAssistantUtil.getChosenCityId(), String.valueOf(mSeriesId));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops on every pause whatever the state; onResume or a later history callback
        // starts it again.
        mConsultIMRobotPresenter.stopGetMessage();
        PVUtil.im_robot_chat_page_pv_end();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mConsultIMRobotPresenter.onDestroy();
    }

    private void initView() {
        mChatList = findViewById(R.id.chat_list);
        mChatList.setLayoutManager(new LoadMoreLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setListener();
    }

    @Override
    protected void setListener() {
        // The base class registers its listeners first, then this screen adds back and the pull
        // callback.
        super.setListener();
        findViewById(R.id.back).setOnClickListener(this);
        mChatList.setPullToRefreshCallback(new AbstractRefreshableView.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean refreshToEnd) {
                // A pull loads the next older page (the robot connects at once, in startConnect).
                mConsultIMRobotPresenter.getHistoryMessage();
                // The spinner is not closed here but by onHistoryMessageSuccess or
                // onHistoryMessageFail.
                return false;
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // With a data URI the extras are ignored. A missing or empty seriesid parameter leaves 0,
        // for example "?seriesid=65" gives 65, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (uri == null) {
            mSeriesId = intent.getIntExtra("seriesid", 0);
        } else if (!TextUtils.isEmpty(uri.getQueryParameter("seriesid"))) {
            mSeriesId = Integer.parseInt(uri.getQueryParameter("seriesid"));
        }

        mConsultIMRobotPresenter = new ConsultIMRobotPresenter(this, this);
        // The base class fields get the same objects, so inherited code such as
        // updateDataSendState and the resend dialog works on this presenter and adapter.
        mChatPresenter = mConsultIMRobotPresenter;
        // The screen itself is the adapter's context: the info card starts its pickers for a
        // result from it.
        mConsultIMRobotAdapter = new ConsultIMRobotAdapter(this);
        mBaseAdapter = mConsultIMRobotAdapter;
        mConsultIMRobotAdapter.setOnClickListener(this);
        mConsultIMRobotAdapter.setOnQuestionClickListener(this);
        mConsultIMRobotAdapter.setSubmitInfoCallback(this);
        // The brand stays 0 until onQuestionResult supplies the real brand id.
        mConsultIMRobotAdapter.setBrandIdAndSeriesId(0, mSeriesId);
        mChatList.setAdapter(mConsultIMRobotAdapter);

        // The answers come back through onConnectSuccess, onQuestionResult and onCarInfoReceived,
        // and each one adds to the list whenever it arrives.
        mConsultIMRobotPresenter.startConnect();
        mConsultIMRobotPresenter.getRecommendQuestion(mSeriesId);
        mConsultIMRobotPresenter.getOrderRecommendSeriesSpecServant(mSeriesId);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped for every id, including the resend icon.
        if (!ClickUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.send_fail:
                    // The failed row's message is stored on the icon as a tag keyed by
                    // R.id.send_fail.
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
        // The base class handles the state first, then the adapter row matched by key is updated.
        mConsultIMRobotAdapter.updateDataSendState(key, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, a missing result, or no card recorded by onViewInViewHolderClicked
        // leaves every card unchanged.
        if (Activity.RESULT_OK != resultCode || data == null || mSelectHolder == null) {
            return;
        }
        if (REQUEST_SELECT_CITY == requestCode) {
            SimpleCityEntity city = (SimpleCityEntity) data.getSerializableExtra(AskCustomerForInfoViewHolder.CITY_ENTITY);
            if (city != null) {
                // Kept as the latest city too, because a rebind takes the city from the callback.
                mLatestCity = city;
                mSelectHolder.setSimpleCityEntity(city);
                mConsultIMRobotAdapter.notifyItemChanged(mSelectHolder.getAdapterPosition());
            }
        } else if (REQUEST_SELECT_CAR == requestCode) {
            // The car is rebuilt from four extras, so a missing int becomes 0 and a missing name
            // null; unlike the city, it is not kept for later cards.
            SimpleCarEntity car = new SimpleCarEntity();
            car.setSeriesId(data.getIntExtra(AskCustomerForInfoViewHolder.SERIESID, 0));
            car.setSeriesName(data.getStringExtra(AskCustomerForInfoViewHolder.SERIESNAME));
            car.setSpecId(data.getIntExtra(AskCustomerForInfoViewHolder.SPECID, 0));
            car.setSpecName(data.getStringExtra(AskCustomerForInfoViewHolder.SPECNAME));
            mSelectHolder.setSimpleCarEntity(car);
            mConsultIMRobotAdapter.notifyItemChanged(mSelectHolder.getAdapterPosition());
        }
    }

    private void scrollToLast() {
        // Posted so the selection runs after rows added in the same pass have been laid out.
        mChatList.post(new Runnable() {
            @Override
            public void run() {
                mChatList.setSelection(mConsultIMRobotAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    public void onConnectSuccess() {
        // Called before each connect's first history request, so that request starts from the
        // marker this sets.
        mConsultIMRobotPresenter.setOldestMessageId();
        mConsultIMRobotPresenter.getHistoryMessage();
    }

    @Override
    public void onHistoryMessageSuccess(boolean canLoadMore, List<MessageModel> messageList) {
        // The spinner is open only when this page came from a pull.
        if (mChatList.isDataRefreshing()) {
            mChatList.onRefreshComplete();
        }
        // Older pages go above the rows already shown.
        mConsultIMRobotAdapter.addData(0, messageList);
        // Only the first page scrolls to the bottom; later, older pages do not move the list.
        if (!mGetHistoryMessage) {
            mGetHistoryMessage = true;
            scrollToLast();
        }
        // When the server reports no older page, pulling is switched off.
        mChatList.setPullRefreshEnabled(canLoadMore);
        // mActivityPause is kept by the base class, so no polling starts while the screen is in
        // the background.
        if (!mActivityPause) {
            mConsultIMRobotPresenter.startGetMessage();
        }
    }

    @Override
    public void onHistoryMessageFail() {
        if (mChatList.isDataRefreshing()) {
            mChatList.onRefreshComplete();
        }
        // Pulling stays as it was and mGetHistoryMessage is not set, so after a failed first load
        // onResume will not restart polling.
        if (!mActivityPause) {
            mConsultIMRobotPresenter.startGetMessage();
        }
    }

    @Override
    public void onSendMessage(MessageModel messageModel) {
        // The outgoing row appears at once, and the success or failure callback later updates it
        // by originId.
        mConsultIMRobotAdapter.addData(messageModel);
        scrollToLast();
    }

    @Override
    public void onSendMessageSuccess(String originId, MessageModel messageModel) {
        mConsultIMRobotAdapter.updateDataSendState(originId, messageModel);
    }

    @Override
    public void onSendMessageFail(String originId, String errorMsg) {
        // The row matched by originId gets the state "-1", whereas the success path passes the
        // server's MessageModel to the same adapter method.
        mConsultIMRobotAdapter.updateDataSendState(originId, "-1");
    }

    @Override
    public void onReceiveMessage(MessageModel receiveMessage) {
        if (receiveMessage != null) {
            // This is checked before the row is added, so only a reader already at the bottom is
            // followed down and one reading older rows is not moved.
            boolean canScroll = isListFooter();
            mConsultIMRobotAdapter.addData(receiveMessage);
            if (canScroll) {
                scrollToLast();
            }
        }
    }

    /**
     * The question-category card is shown locally, after whatever is in the list when it arrives;
     * history pages are put above it.
     */
    @Override
    public void onQuestionResult(RecommendQuestionResult3 recommendQuestionResult) {
        if (recommendQuestionResult != null) {
            // Replaces the brand 0 set in initData; the series stays the screen's own.
            mConsultIMRobotAdapter.setBrandIdAndSeriesId(recommendQuestionResult.getBrandId(), mSeriesId);
            RecommendQuestionOfIMRobotMessage questionMessage = new RecommendQuestionOfIMRobotMessage(recommendQuestionResult);
            MessageModel model = new MessageModel();
            model.setObjectName(questionMessage.getObjectName());
            model.setChatMessage(questionMessage);
            // Only a received time is set, because the card is built on the device and never sent.
            model.setReceivedTime(System.currentTimeMillis());
            mConsultIMRobotAdapter.addData(model);
        }
    }

    /**
     * The recommended car pre-fills every info card that has no car yet.
     */
    @Override
    public void onCarInfoReceived(SimpleCarEntity carInfo) {
        if (carInfo != null) {
            mConsultIMRobotAdapter.setSimpleCarEntity(carInfo);
            // A full rebind lets cards already on screen take the car.
            mConsultIMRobotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubmitted(AskCustomerForInfoViewHolder holder, String phoneNumber, int questionType, SimpleCityEntity city, SimpleCarEntity car) {
        // Recorded before sending, so the next info card starts with this number through
        // getLatestPhoneNumber.
        mLatestPhoneNumber = phoneNumber;
        // The card shows the car and city of its message.
        AskCustomerForInfoMessage askForInfoMessage = (AskCustomerForInfoMessage) holder.itemView.getTag();
        // The car and city arguments are replaced by the values of the card's own message, which
        // the card row carries as its itemView tag.
        car = askForInfoMessage.getSimpleCarEntity();
        city = askForInfoMessage.getSimpleCityEntity();
        SubmitInfoToIMMessage submitInfoToIMMessage = new SubmitInfoToIMMessage();
        submitInfoToIMMessage.setSeriesId(car.getSeriesId());
        submitInfoToIMMessage.setSeriesName(car.getSeriesName());
        submitInfoToIMMessage.setSpecsId(car.getSpecId());
        submitInfoToIMMessage.setSpecsName(car.getSpecName());
        submitInfoToIMMessage.setPhoneNum(phoneNumber);
        submitInfoToIMMessage.setCityId(city.getCityId());
        submitInfoToIMMessage.setCityName(city.getCityName());
        submitInfoToIMMessage.setQuestionType(questionType);
        mConsultIMRobotPresenter.sendSubmitInfoToIMMessage(submitInfoToIMMessage);
        // The card turns into its submitted state: values with labels and the done button.
        askForInfoMessage.setState(1);
        // setState(1) changes only the message object; notifyItemChanged rebinds the card so the
        // new state shows.
        mConsultIMRobotAdapter.notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public SimpleCityEntity getLatestSimpleCityEntity() {
        return mLatestCity;
    }

    @Override
    public String getLatestPhoneNumber() {
        return mLatestPhoneNumber;
    }

    @Override
    public void onViewInViewHolderClicked(AskCustomerForInfoViewHolder askCustomerForInfoViewHolder) {
        // Called before a picker is opened, so onActivityResult knows which card to update; a
        // later click on another card replaces it.
        mSelectHolder = askCustomerForInfoViewHolder;
    }

    @Override
    public void onQuestionSelected(QuestionListBean question, int position) {
        // The question's type and text are sent to the robot together with the screen's series.
        AskIMQuestionMessage questionMessage = new AskIMQuestionMessage();
        questionMessage.setSeriesId(mSeriesId);
        questionMessage.setQuestionType(question.getQuestionType());
        questionMessage.setGreetings(question.getQuestionContent());
        mConsultIMRobotPresenter.sendQuestion(questionMessage);
    }

    @Override
    public void onFindMoreDealer(DistributiveDealersMessage data, String url) {
    }
}
