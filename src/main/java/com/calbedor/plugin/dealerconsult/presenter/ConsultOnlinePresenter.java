/*
 * Drives the online car-consultation chat on top of ChatRoomPresenter: it fetches recommended
 * questions for a series, the unread count, bargain info and extra dealer lists through servant
 * objects, and it builds and sends chat messages. A successful recommend-question reply is stored
 * in mRecommendQuestionResult and then triggers getBargainInfo. That stored result later feeds
 * setTargetIdForRobot, both sendQuestion overloads and the bargain info passed to the view.
 * getMoreDealers2 fills the dealer cache that getMoreDealers() copies out. Outgoing messages
 * follow one path: stamp user and ticket, wrap them in a MessageModel for local display via
 * handlerSendMessage, then send the JSON through the base-class three-argument sendMessage.
 */
package com.calbedor.plugin.dealerconsult.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calbedor.framework.tools.JsonUtils;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.dealerconsult.chatroom.MessageFactory;
import com.calbedor.plugin.dealerconsult.chatroom.message.MessageContent;
import com.calbedor.plugin.dealerconsult.chatroom.message.PriceCutRequestMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SayHelloMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SendConsultQuestionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.model.BargainInfo;
import com.calbedor.plugin.dealerconsult.model.DealerInfoForMoreResult;
import com.calbedor.plugin.dealerconsult.model.DealerInfoMore2Result;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.RecommendQuestionResult;
import com.calbedor.plugin.dealerconsult.servant.DealerConversationUnreadMsgServant;
import com.calbedor.plugin.dealerconsult.servant.DealerInfoForMore2Servant;
import com.calbedor.plugin.dealerconsult.servant.DealerInfoForMoreServant;
import com.calbedor.plugin.dealerconsult.servant.GetBargainInfoServant;
import com.calbedor.plugin.dealerconsult.servant.RecommendQuestionServant;
import com.calbedor.plugin.dealerconsult.util.HybridAssistantUtil;

import java.util.ArrayList;

/**
 * Description : 汽车在线咨询消息处理
 *
 */

public class ConsultOnlinePresenter extends ChatRoomPresenter implements ConsultOnlineContract.IPresenter {

    /**
     * Receives the results of getUnreadMsg, getRecommendQuestion and getBargainInfo; the callbacks
     * call it without null checks.
     */
    private ConsultOnlineContract.IConsultView mConsultView;

    private DealerConversationUnreadMsgServant mMsgServant;
    private DealerInfoForMoreServant mMoreDealersServant;
    private DealerInfoForMore2Servant mMoreDealersServant2;
    private RecommendQuestionServant mRecommendQuestionServant;
    private GetBargainInfoServant mGetBargainInfoServant;
    /**
     * Last successful recommend-question result, or null until one arrives; read by
     * setTargetIdForRobot, both sendQuestion overloads and the reply handler in getBargainInfo.
     */
    private RecommendQuestionResult mRecommendQuestionResult;
    /**
     * Dealer cache written only by getMoreDealers2 when a reply carries a non-null result; a later
     * failure leaves the previous list in place.
     */
    private ArrayList<DealerInfoMore2Result> mDealers;

    /**
     * All five servants are created eagerly here, and onDestroy is the only place that cancels and
     * releases them.
     */
    public ConsultOnlinePresenter(Activity activity, ConsultOnlineContract.IConsultView consultView,
                                  ChatRoomPresenter.IChatRoomView chatRoomView) {
        super(activity, chatRoomView);
        mConsultView = consultView;
        mMsgServant = new DealerConversationUnreadMsgServant();
        mMoreDealersServant = new DealerInfoForMoreServant();
        mMoreDealersServant2 = new DealerInfoForMore2Servant();
        mRecommendQuestionServant = new RecommendQuestionServant();
        mGetBargainInfoServant = new GetBargainInfoServant();
    }

    /**
     * 设置机器人会话的target id
     * 格式为："robot|" + 城市ID + "|" + 车系ID
     */
    public void setTargetIdForRobot(){
        // Stays 0 when no recommend-question result has arrived yet, so the id then ends in |0.
        int seriesId = 0;
        if (mRecommendQuestionResult != null){
            seriesId = mRecommendQuestionResult.getSeriesId();
        }
        // 优先选择城市，取不到取当前定位城市，默认北京
        String choseCityId = LocationHelper.getInstance().getChoseCityId();
        if (TextUtils.isEmpty(choseCityId) || "0".contentEquals(choseCityId)){
            choseCityId = LocationHelper.getInstance().getCurrentCityId();
        }
        // Only the literal "0" triggers the fixed fallback here: a chosen city of "0" and a
        // current city of "0" with no stored series give robot|110100|0.
        if ("0".contentEquals(choseCityId)){
            choseCityId = "110100";
        }
        setTargetId(String.format("robot|%s|%d",choseCityId,seriesId)
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each servant is cancelled and nulled. After this, getUnreadMsg, getRecommendQuestion,
        // getMoreDealers and getMoreDealers2 would dereference null. getBargainInfo alone re-creates
        // its servant.
        if (mMsgServant != null){
            mMsgServant.cancel();
            mMsgServant = null;
        }
        if (mMoreDealersServant != null){
            mMoreDealersServant.cancel();
            mMoreDealersServant = null;
        }
        if (mMoreDealersServant2 != null){
            mMoreDealersServant2.cancel();
            mMoreDealersServant2 = null;
        }
        if (mRecommendQuestionServant != null){
            mRecommendQuestionServant.cancel();
            mRecommendQuestionServant = null;
        }
        if (mGetBargainInfoServant != null){
            mGetBargainInfoServant.cancel();
            mGetBargainInfoServant = null;
        }
    }

    public RecommendQuestionResult getRecommendQuestionResult() {
        return mRecommendQuestionResult;
    }

    /**
     * Copies the cache into a new list typed as the base result class. It returns null, not an
     * empty list, when getMoreDealers2 has cached nothing or has cached an empty list.
     */
    public ArrayList<DealerInfoForMoreResult> getMoreDealers() {
        ArrayList<DealerInfoForMoreResult> dealersResults = null;
        if (mDealers != null && !mDealers.isEmpty()){
            dealersResults =  new ArrayList<>(mDealers.size());
            for (DealerInfoMore2Result dealerInfoMore2Result : mDealers){
                dealersResults.add(dealerInfoMore2Result);
            }
        }
        return dealersResults;
    }

    @Override
    public void getUnreadMsg() {
        // A null or unsuccessful reply returns silently without notifying the view; only a
        // transport failure reports -1.
        mMsgServant.getUnreadMsg(new ResponseListener<NetModel<Integer>>() {

            @Override
            public void onReceiveData(NetModel<Integer> unreadMsgNetModel, EDataFrom eDataFrom,
                                      Object o) {
                if (unreadMsgNetModel == null || !unreadMsgNetModel.isSuccess()) {
                    return;
                }
                mConsultView.onUnreadMsgResult(unreadMsgNetModel.getResult());
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
                mConsultView.onUnreadMsgResult(-1);
            }
        });
    }

    @Override
    public void getRecommendQuestion(int seriesId) {
        // The series id is sent as its decimal string, e.g. 3170 becomes "3170".
        mRecommendQuestionServant.getRecommendQuestion(String.valueOf(seriesId), new ResponseListener<NetModel<RecommendQuestionResult>>() {
            @Override
            public void onReceiveData(NetModel<RecommendQuestionResult> netModel, EDataFrom eDataFrom, Object o) {
                // A missing or unsuccessful response or an empty result is sent through onFailure,
                // so the view sees the same null as on a network error.
                if (netModel == null || !netModel.isSuccess() || netModel.getResult() == null){
                    AHError error = new AHError();
                    error.errorType = EErrorType.NET_SERVER_ERROR;
                    error.errorFrom = EErrorFrom.NET_ERROR;
                    error.errorMsg = "当前网络不可用，请检查网络设置";
                    onFailure(error, o);
                } else {
                    // The field is updated before the view is notified, so setTargetIdForRobot
                    // inside onQuestionResult already sees this series.
                    mRecommendQuestionResult = netModel.getResult();
                    mConsultView.onQuestionResult(netModel.getResult());
                    // Chains the bargain-info request from the series just stored, so each
                    // successful reply also refreshes the bargain info given to the view.
                    getBargainInfo(mRecommendQuestionResult.getSeriesId(), mRecommendQuestionResult.getSeriesName());
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
                mConsultView.onQuestionResult(null);
            }
        });
    }

    /**
     * 悄悄发送打招呼消息
     */
    @Override
    public void sayHelloFurtively(){
        SayHelloMessage helloMessage = new SayHelloMessage();
        // Logged-out users send an empty ticket rather than a null one.
        helloMessage.setUc_ticket(UserHelper.isLogin() ? UserHelper.getUser().getUserToken() : "");
        helloMessage.setUser(MessageFactory.createMessageUser(false));
        // The current millisecond time serves as both the message id and the sent time. The same
        // id is passed to the network send, so the local copy and the send share one key.
        String messageId = String.valueOf(System.currentTimeMillis());
        MessageModel model = new MessageModel();
        model.setObjectName(helloMessage.getObjectName());
        model.setChatMessage(helloMessage);
        model.setSentTime(messageId);
        // Every outgoing model built in this class starts with sent status "0".
        model.setSentStatus("0");
        model.setReceivedTime(System.currentTimeMillis());
        // The model is shown locally before the network send starts.
        handlerSendMessage(model);
        sendMessage(messageId, helloMessage.getObjectName(), JsonUtils.object2Json(helloMessage));
    }

    /**
     * 发送咨询问题消息，附带车系和位置信息
     */
    @Override
    public void sendQuestion(@NonNull SendConsultQuestionMessage questionMessage){

        questionMessage.setUc_ticket(UserHelper.isLogin() ? UserHelper.getUser().getUserToken() : "");
        // Car info is attached only once a recommend-question result exists; otherwise the message
        // keeps whatever car info the caller gave it.
        if (mRecommendQuestionResult != null){
            questionMessage.setCarInfo(mRecommendQuestionResult);
        }
        String provinceId = LocationHelper.getInstance().getChoseProvinceId();
        // Only the literal "0" falls back to the current location here. Unlike
        // setTargetIdForRobot, an empty chosen id is sent as it is.
        if ("0".contentEquals(provinceId)){
            provinceId = LocationHelper.getInstance().getCurrentProvinceId();
        }
        String cityId = LocationHelper.getInstance().getChoseCityId();
        if ("0".contentEquals(cityId)) {
            cityId = LocationHelper.getInstance().getCurrentCityId();
        }
        questionMessage.setProvince_id(provinceId);
        questionMessage.setCity_id(cityId);
        // Coordinates always come from the current location, whichever province and city were
        // chosen.
        questionMessage.setLat(LocationHelper.getInstance().getCurrentLatitude());
        questionMessage.setLon(LocationHelper.getInstance().getCurrentLongitude());

        // 创建发送消息
        questionMessage.setUser(MessageFactory.createMessageUser(false));
        String messageId = String.valueOf(System.currentTimeMillis());
        MessageModel model = new MessageModel();
        model.setObjectName(questionMessage.getObjectName());
        model.setChatMessage(questionMessage);
        model.setSentTime(messageId);
        model.setSentStatus("0");
        model.setReceivedTime(System.currentTimeMillis());
        handlerSendMessage(model);

        sendMessage(messageId, questionMessage.getObjectName(), JsonUtils.object2Json(questionMessage));
    }

    /**
     * 获取更多经销商列表
     *
     * @param seriesId 车系id
     * @param filteredDealerIds 需要过滤掉的经销商id
     * @param listener 结果回调
     */
    @Override
    public void getMoreDealers(int seriesId, String filteredDealerIds, ResponseListener listener) {
        // Plain pass-through: the caller's listener gets the raw reply, and the dealer cache is
        // not touched.
        mMoreDealersServant.getMoreDealers(String.valueOf(seriesId), filteredDealerIds,listener);
    }

    /**
     * 获取更多经销商列表并缓存
     * @param seriesId 车系id
     */
    public void getMoreDealers2(int seriesId) {
        mMoreDealersServant2.getMoreDealers(seriesId, new ResponseListener<NetModel<ArrayList<DealerInfoMore2Result>>>() {
            @Override
            public void onReceiveData(NetModel<ArrayList<DealerInfoMore2Result>> arrayListNetModel, EDataFrom eDataFrom, Object o) {
                // isSuccess is not checked, so any reply with a non-null result replaces the
                // cache.
                if (arrayListNetModel == null || arrayListNetModel.getResult() == null){
                    AHError error = new AHError();
                    error.errorMsg = "网络错误";
                    // The failure path only runs the base listener handling; this request has no
                    // view callback.
                    onFailure(error, null);
                }else {
                    mDealers = arrayListNetModel.getResult();
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
            }
        });
    }

    @Override
    protected boolean isSpecialMessage(MessageModel messageModel) {
        // Only messages with this exact object name are treated as special by the base class.
        return "AHLS:CountdownMsg".equals(messageModel.getObjectName());
    }

    @Override
    protected boolean messageFilter(MessageModel messageModel) {
        // Adds no filtering of its own.
        return super.messageFilter(messageModel);
    }

    public void setOldestMessageId(){
        // Passes the string "-1" as the oldest message id to the inherited IM client.
        mIMClient.setOldestMessageId(String.valueOf(-1));
    }

    @Override
    public void getBargainInfo(int seriesId, String seriesName) {
        
        if (mGetBargainInfoServant == null) {
            mGetBargainInfoServant = new GetBargainInfoServant();
        }
        
        mGetBargainInfoServant.getBargainInfo(String.valueOf(seriesId), seriesName, new ResponseListener<NetModel<BargainInfo>>() {
            @Override
            public void onReceiveData(NetModel<BargainInfo> bargainInfoNetModel, EDataFrom eDataFrom, Object o) {
                if (bargainInfoNetModel != null && bargainInfoNetModel.isSuccess()
                    && bargainInfoNetModel.getResult() != null) {
                    BargainInfo bargainInfo = bargainInfoNetModel.getResult();
                    // Series name and image from the stored recommend result overwrite those in
                    // the reply, so the view shows the same series as the question list.
                    if (mRecommendQuestionResult != null){
                        bargainInfo.setSeriesName(mRecommendQuestionResult.getSeriesName());
                        bargainInfo.setSeriesImg(mRecommendQuestionResult.getSeriesImg());
                    }

                    mConsultView.onBargainInfoResult(bargainInfo);
                } else {
                    AHError error = new AHError();
                    error.errorMsg = "网络异常";
                    // Any null, unsuccessful or empty reply ends with the view receiving null
                    // through onFailure, the same as a network error.
                    onFailure(error, null);
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
                mConsultView.onBargainInfoResult(null);
            }
        });
    }

    @Override
    public void sendQuestion(@NonNull PriceCutRequestMessage priceCutRequestMessage) {
        // Brand fields are filled only when a recommend result is stored.
        if (mRecommendQuestionResult != null){
            priceCutRequestMessage.setBrandId(mRecommendQuestionResult.getBrandId());
            priceCutRequestMessage.setBrandName(mRecommendQuestionResult.getBrandName());
        }
        priceCutRequestMessage.setUc_ticket(UserHelper.isLogin() ? UserHelper.getUser().getUserToken() : "");
        // Province and city come from HybridAssistantUtil here, not from the LocationHelper "0"
        // fallbacks used by the other sendQuestion overload.
        priceCutRequestMessage.setProvince_id(HybridAssistantUtil.getChosenProvinceId());
        priceCutRequestMessage.setCity_id(HybridAssistantUtil.getChosenCityId());
        priceCutRequestMessage.setLat(LocationHelper.getInstance().getCurrentLatitude());
        priceCutRequestMessage.setLon(LocationHelper.getInstance().getCurrentLongitude());
        // Goes through the MessageContent overload below, which stamps the user and shows the
        // message locally before sending.
        sendMessage(priceCutRequestMessage);
    }

    /**
     * 发送消息并显示到会话中
     * @param consultConcreteDealersMessage 待发送的消息
     */
    public void sendMessage(MessageContent consultConcreteDealersMessage) {
        // The user is overwritten here, so callers need not set it.
        consultConcreteDealersMessage.setUser(MessageFactory.createMessageUser(false));
        String messageId = String.valueOf(System.currentTimeMillis());
        MessageModel model = new MessageModel();
        model.setObjectName(consultConcreteDealersMessage.getObjectName());
        model.setChatMessage(consultConcreteDealersMessage);
        model.setSentTime(messageId);
        model.setSentStatus("0");
        model.setReceivedTime(System.currentTimeMillis());
        handlerSendMessage(model);

        // Resolves to the three-argument send from the base class, keyed by the same timestamp id
        // as the local model.
        sendMessage(messageId, consultConcreteDealersMessage.getObjectName(), JsonUtils.object2Json(consultConcreteDealersMessage));
    }
}
