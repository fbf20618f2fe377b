/*
 * Runs a chat with a robot peer over LSIMClient and several HTTP servants, reporting results to
 * IConsultView. The constructor fixes the sender as the device id and the target as the robot id;
 * startConnect then registers the receive listener and connects. Each outgoing message is first
 * shown as a placeholder with a descending negative id, then sent under its send-time string as
 * key, so success and failure callbacks carry that key back. History paging keeps mLastMessId and
 * the client's oldest id updated from each page. onDestroy disconnects, nulls the client and
 * cancels servants, so it must be the last call.
 */
package com.calbedor.plugin.dealerconsult.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.framework.tools.JsonUtils;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.dealerconsult.chatroom.LSIMClient;
import com.calbedor.plugin.dealerconsult.chatroom.LSIMError;
import com.calbedor.plugin.dealerconsult.chatroom.MessageFactory;
import com.calbedor.plugin.dealerconsult.chatroom.message.AskIMQuestionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.ImageMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.MessageContent;
import com.calbedor.plugin.dealerconsult.chatroom.message.SubmitInfoToIMMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetHistoryMessageModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetTokenModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.OrderRecommendSeriesSpecResult;
import com.calbedor.plugin.dealerconsult.model.RecommendQuestionResult3;
import com.calbedor.plugin.dealerconsult.model.SimpleCarEntity;
import com.calbedor.plugin.dealerconsult.model.UploadImageResult;
import com.calbedor.plugin.dealerconsult.servant.AddMessageServant2;
import com.calbedor.plugin.dealerconsult.servant.GetHistoryServant2;
import com.calbedor.plugin.dealerconsult.servant.OrderRecommendSeriesSpecServant;
import com.calbedor.plugin.dealerconsult.servant.RecommendQuestionServant2;
import com.calbedor.plugin.dealerconsult.servant.UploadImageServant;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class ConsultIMRobotPresenter implements ConsultIMRobotContract.IPresenter {
    private final String TAG = "ConsultIMRobotPresenter";
    /**
     * Peer id for the robot conversation; setTargetId stores it and hands it to the client.
     */
    public static final String IMRobot_ID = "im_robot";

    private Activity mContext;
    private ConsultIMRobotContract.IConsultView mConsultView;
    protected LSIMClient mIMClient;
    private GetHistoryServant2 mGetHistoryServant;
    private UploadImageServant mUploadImageServant;
    private AddMessageServant2 mAddMessageServant;
    private OrderRecommendSeriesSpecServant mOrderRecommendSeriesSpecServant;
    private RecommendQuestionServant2 mRecommendQuestionServant;
    /**
     * Set true by onDestroy and never cleared; protected, so subclasses can read it.
     */
    protected boolean mDestroy;
    /**
     * Sender id: the device id, set in initConnect and used for connect and history queries.
     */
    private String mFromId;
    private String mTargetId = "";
    /**
     * History paging cursor: "0" at start, then the id of the first message of each non-empty
     * page, or whatever setLastMessId gives.
     */
    private String mLastMessId;
    /**
     * Passed as the token to UploadImageServant; this class assigns it only the empty string.
     */
    private String mToken = "";

    /**
     * The client must exist before initConnect runs, because setTargetId inside it calls
     * mIMClient.setTargetId.
     */
    public ConsultIMRobotPresenter(Activity context, ConsultIMRobotContract.IConsultView consultView) {
        mRecommendQuestionServant = new RecommendQuestionServant2();
        mToken = "";
        mLastMessId = "0";
        mContext = context;
        mConsultView = consultView;
        mIMClient = new LSIMClient(LSIMClient.TASK_ROBOT);
        mOrderRecommendSeriesSpecServant = new OrderRecommendSeriesSpecServant();
        initConnect();
    }

    private void initConnect() {
        // Reads the device id through the plugin's context rather than mContext.
        mFromId = AHDeviceUtils.getDeviceId(PluginContext.getInstance().getContext());
        setTargetId();
    }

    /**
     * Call last: afterwards mIMClient is null, so connecting, sending, polling or history calls
     * must not follow; pending requests are cancelled by cancelAllServant.
     */
    @Override
    public void onDestroy() {
        mDestroy = true;
        mIMClient.disconnect(null);
        mIMClient = null;
        cancelAllServant();
    }

    /**
     * Protected so a subclass can pick another peer; the id is kept locally for history queries
     * and also set on the client.
     */
    protected void setTargetId() {
        mTargetId = IMRobot_ID;
        mIMClient.setTargetId(mTargetId);
    }

    /**
     * Replaces the cursor the next getHistoryMessage sends; each later non-empty page overwrites
     * it again.
     */
    public void setLastMessId(String lastMessId) {
        mLastMessId = lastMessId;
    }

    @Override
    public void setUser() {

    }

    /**
     * 用于传入最久的历史消息mid，调用拉取历史消息接口需要传入该值
     */
    public void setOldestMessageId() {

        // Resets the client's oldest id to "-1"; getHistoryMessage later replaces it with the id
        // of the last entry of each non-empty page.
        mIMClient.setOldestMessageId(String.valueOf(-1));
    }

    @Override
    public void startConnect() {
        // The listener is registered before connect is called, so it is already in place when the
        // connection is made.
        mIMClient.setOnReceiveMessageListener(new LSIMClient.LSIMOnReceiveMessageListener() {
            @Override
            public void onReceiveMessage(MessageModel messageModel) {
                handleReceiveMessage(messageModel);
            }
        });
        // Only success reaches the view; both error overloads are empty, so a failed connect
        // produces no view callback.
        mIMClient.connect(mFromId, new LSIMClient.LSIMClientConnectCallBack() {
            @Override
            public void onSuccess(GetTokenModel tokenModel) {
                mConsultView.onConnectSuccess();
            }

            @Override
            public void onError(LSIMError errorCode) {

            }

            @Override
            public void onError(AHError error) {

            }
        });
    }

    @Override
    public void getRecommendQuestion(int seriesId) {
        // A null, unsuccessful or result-less response is turned into a server error and passed to
        // this listener's onFailure, so every failure path ends with onQuestionResult(null).
        mRecommendQuestionServant.getRecommendQuestionList(String.valueOf(seriesId),
                new ResponseListener<NetModel<RecommendQuestionResult3>>() {
                    @Override
                    public void onReceiveData(NetModel<RecommendQuestionResult3> netModel, EDataFrom eDataFrom, Object o) {
                        if (netModel != null && netModel.isSuccess() && netModel.getResult() != null) {
                            mConsultView.onQuestionResult(netModel.getResult());
                        } else {
                            AHError error = new AHError();
                            error.errorType = EErrorType.NET_SERVER_ERROR;
                            error.errorFrom = EErrorFrom.NET_ERROR;
                            error.errorMsg = "当前网络不可用，请检查网络设置";
                            onFailure(error, o);
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        mConsultView.onQuestionResult(null);
                    }
                });
    }

    public void getHistoryMessage() {
        // Created on first use and reused; cancelAllServant nulls it, so a later call would build
        // a new one.
        if (mGetHistoryServant == null) {
            mGetHistoryServant = new GetHistoryServant2();
        }

        // Sends sender, target and the current cursor; the cursor only advances when a page with
        // entries arrives.
        mGetHistoryServant.getChatHistoryList(mFromId, mTargetId, mLastMessId,
                new ResponseListener<GetHistoryMessageModel>() {
                    @Override
                    public void onReceiveData(GetHistoryMessageModel getHistoryMessageModel, EDataFrom eDataFrom, Object o) {
                        if (getHistoryMessageModel != null) {

                            boolean isCanLoadMore = true;
                            List<MessageModel> messageModelList = getHistoryMessageModel.getResult();
                            // The 20-entry threshold uses the unfiltered list, so a page of 19
                            // entries, or a null list, turns off further loading even if entries
                            // are later filtered out.
                            if (messageModelList == null || messageModelList.size() < 20) {
                                isCanLoadMore = false;
                            }
                            if (messageModelList != null && !messageModelList.isEmpty()) {
                                // The first entry's id becomes the next cursor and the last
                                // entry's id the client's oldest id; a page whose first id is 540
                                // and last is 521 sets mLastMessId to "540" and the oldest id to
                                // "521".
                                MessageModel messageModel = messageModelList.get(0);
                                if (messageModel != null) {
                                    mLastMessId = String.valueOf(messageModel.getMessageId());
                                }
                                if (messageModel != null) {
                                    MessageModel oldestMessageModel = messageModelList.get(messageModelList.size() - 1);
                                    mIMClient.setOldestMessageId(String.valueOf(oldestMessageModel.getMessageId()));
                                }
                            }
                            // The view gets only entries that pass messageFilter, in server order.
                            mConsultView.onHistoryMessageSuccess(isCanLoadMore, checkMessage(
                                    getHistoryMessageModel.getResult()));

                        } else {
                            mConsultView.onHistoryMessageFail();
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        // A network failure and a null model both end here, and the cursor is left
                        // as it was, so a retry asks for the same page.
                        mConsultView.onHistoryMessageFail();
                    }
                });
    }

    /**
     * Returns a new list, empty for null or empty input, keeping the order of the entries that
     * pass messageFilter.
     */
    private List<MessageModel> checkMessage(List<MessageModel> messageModelList) {
        List<MessageModel> temp = new ArrayList<>();
        if (messageModelList != null && !messageModelList.isEmpty()) {
            for (int i = 0; i < messageModelList.size(); i++) {
                MessageModel messageModel = messageModelList.get(i);
                if (messageFilter(messageModel)) {
                    temp.add(messageModel);
                }
            }
        }
        return temp;
    }

    /**
     * A message counts only if it is non-null with a non-empty object name; the same test applies
     * to history, incoming messages and send results.
     */
    private boolean messageFilter(MessageModel messageModel) {
        return messageModel != null && !TextUtils.isEmpty(messageModel.getObjectName());
    }

    /**
     * An incoming message reaches the view if it has an object name or a subclass marks it
     * special; any other is dropped without notice.
     */
    private void handleReceiveMessage(MessageModel messageModel) {
        if (messageModel != null) {
            if (isSpecialMessage(messageModel) || messageFilter(messageModel)) {
                mConsultView.onReceiveMessage(messageModel);
            }
        }
    }


    /**
     * 开始监听
     */
    public void startGetMessage() {
        mIMClient.startGetMessageHandler(0L);
    }

    /**
     * 结束监听
     */
    public void stopGetMessage() {
        mIMClient.stopGetMessageHandler();
    }

    /**
     * Tags the content with the local user, shows a placeholder through handleSendMessage, then
     * sends the JSON form; the send-time string is both the placeholder's sent time and the send
     * key.
     */
    @Override
    public void sendQuestion(@Nonnull AskIMQuestionMessage questionMessage) {
        questionMessage.setUser(MessageFactory.createMessageUser(false));
        String sentTime = String.valueOf(System.currentTimeMillis());
        MessageModel messageModel = buildMessageModel(questionMessage, sentTime);
        handleSendMessage(messageModel);
        sendMessage(sentTime, questionMessage.getObjectName(), JsonUtils.object2Json(questionMessage));
    }

    @NonNull
    private MessageModel buildMessageModel(@NonNull MessageContent messageContent, String sentTime) {
        MessageModel messageModel = new MessageModel();
        messageModel.setObjectName(messageContent.getObjectName());
        messageModel.setChatMessage(messageContent);
        messageModel.setSentTime(sentTime);
        messageModel.setSentStatus("0");
        messageModel.setReceivedTime(System.currentTimeMillis());
        return messageModel;
    }

    public void sendMessage(String key, String objectName, String messageContent) {
        // If the key, object name or content is empty, nothing is sent and no failure is reported,
        // so a placeholder already shown stays pending.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(objectName) && !TextUtils.isEmpty(messageContent)) {
            mIMClient.sendMessage(key, objectName, messageContent, new LSIMClient.LSIMClientMessageCallBack() {
                @Override
                public void onSuccess(String key, MessageModel messageModel) {
                    // A success whose model is null or has no object name reaches the view neither
                    // as success nor as failure.
                    if (messageModel != null && messageFilter(messageModel)) {
                        mConsultView.onSendMessageSuccess(key, messageModel);
                    }
                }

                @Override
                public void onError(String key, LSIMError errorCode) {
                    // Uses the client's error text when there is one, otherwise a fixed failure
                    // text.
                    if (errorCode != null) {
                        handleSendMessageFail(key, errorCode.getMsg());
                    } else {
                        handleSendMessageFail(key, "消息发送失败");
                    }
                }
            });
        }
    }

    /**
     * Reuses the original key, so the view can match the retry to its existing entry; no new
     * placeholder is made.
     */
    @Override
    public void resendMessage(String key, String objectName, String messageContent) {
        sendMessage(key, objectName, messageContent);
    }

    /**
     * Same flow as sendQuestion: placeholder first, then a send keyed by the send-time string.
     */
    @Override
    public void sendSubmitInfoToIMMessage(@NonNull SubmitInfoToIMMessage submitInfoToIMMessage) {
        submitInfoToIMMessage.setUser(MessageFactory.createMessageUser(false));
        String sentTime = String.valueOf(System.currentTimeMillis());
        MessageModel messageModel = buildMessageModel(submitInfoToIMMessage, sentTime);
        handleSendMessage(messageModel);
        sendMessage(sentTime, submitInfoToIMMessage.getObjectName(), JsonUtils.object2Json(submitInfoToIMMessage));
    }

    public void getOrderRecommendSeriesSpecServant(int seriesId) {
        // Copies the series and spec ids and names from the result into a SimpleCarEntity; unlike
        // getRecommendQuestion it does not check isSuccess.
        mOrderRecommendSeriesSpecServant.getOrderRecommendSeriesSpec(seriesId,
                new ResponseListener<NetModel<OrderRecommendSeriesSpecResult>>() {
                    @Override
                    public void onReceiveData(NetModel<OrderRecommendSeriesSpecResult> netModel, EDataFrom eDataFrom,
                                              Object o) {

                        if (netModel != null && netModel.getResult() != null) {
                            OrderRecommendSeriesSpecResult recommendSeriesSpec = netModel.getResult();
                            SimpleCarEntity simpleCarEntity = new SimpleCarEntity();
                            simpleCarEntity.setSeriesId(recommendSeriesSpec.getSeriesId());
                            simpleCarEntity.setSeriesName(recommendSeriesSpec.getSeriesName());
                            simpleCarEntity.setSpecId(recommendSeriesSpec.getSpecId());
                            simpleCarEntity.setSpecName(recommendSeriesSpec.getSpecName());
                            mConsultView.onCarInfoReceived(simpleCarEntity);

                        } else {
                            // A null model or result is routed to onFailure, so the view then gets
                            // onCarInfoReceived(null).
                            AHError error = new AHError();
                            error.errorMsg = "网络异常";
                            onFailure(error, null);
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        mConsultView.onCarInfoReceived(null);
                    }
                });
    }

    @Override
    public void resendImageMessage(MessageModel messageModel) {
        if (messageModel != null) {
            uploadImage(messageModel.getSentTime(), (ImageMessage) messageModel.getMessageContent());
        }
    }

    /**
     * The image is uploaded first and sent only after the upload succeeds; each call replaces
     * mUploadImageServant, so only the latest upload is held for cancellation.
     */
    public void uploadImage(final String sentTime, final ImageMessage imageMessage) {
        mUploadImageServant = new UploadImageServant();
        // The tag comes back as the listener's tag and is used as the send key for the message and
        // for failures.
        mUploadImageServant.setTag(sentTime);
        mUploadImageServant.uploadImage(mToken, imageMessage.getLocalUri(),
                new ResponseListener<UploadImageResult>() {
                    @Override
                    public void onReceiveData(UploadImageResult uploadImageResult, EDataFrom eDataFrom, Object tag) {
                        Log.d("devuser", "uploadImage onReceiveData tag=" + tag + "  " + sentTime);
                        // A null result, a nonzero return code or a missing result fails the
                        // message under its key.
                        if (uploadImageResult != null && uploadImageResult.getReturncode() == 0 && uploadImageResult
                                .getResult() != null) {
                            // The returned original and thumbnail paths are stored on the message
                            // before it is serialized and sent.
                            imageMessage.setImageUri(uploadImageResult.getResult().getOriginalPath());
                            imageMessage.setThumbnailUri(uploadImageResult.getResult().getThumbnailPath());
                            sendMessage((String) tag, imageMessage.getObjectName(), JsonUtils.object2Json
                                    (imageMessage));
                        } else {
                            handleSendMessageFail((String) tag, "图片上传失败");
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        Log.d("devuser", "uploadImage onFailure");
                        handleSendMessageFail((String) tag, "图片上传失败");
                    }
                });

    }

    /**
     * Placeholder id counter; it is decremented before each use, so the first placeholder gets
     * -1001 and the next -1002.
     */
    int mTempId = -1000;

    //正在发送中
    protected void handleSendMessage(MessageModel messageModel) {
        // Gives the placeholder the next temporary id and shows it in the view as pending.
        if (messageModel != null) {
            int id = --mTempId;
            Log.d("devuser", "handleSendMessage id=" + id);
            messageModel.setMessageId(id);
            mConsultView.onSendMessage(messageModel);
        }
    }

    /**
     * Subclass hook: returning true lets an incoming message through even without an object name;
     * here it always returns false.
     */
    protected boolean isSpecialMessage(MessageModel messageModel) {
        return false;
    }

    private void handleSendMessageFail(String key, String errorMessage) {
        mConsultView.onSendMessageFail(key, errorMessage);
    }

    /**
     * Cancels each servant that exists and drops the reference; the recommend-question and
     * series-spec servants are only created in the constructor, so they are not rebuilt
     * afterwards.
     */
    private void cancelAllServant() {
        if (mGetHistoryServant != null) {
            mGetHistoryServant.cancel();
            mGetHistoryServant = null;
        }
        if (mUploadImageServant != null) {
            mUploadImageServant.cancel();
            mUploadImageServant = null;
        }
        if (mAddMessageServant != null) {
            mAddMessageServant.cancel();
            mAddMessageServant = null;
        }
        if (mOrderRecommendSeriesSpecServant != null) {
            mOrderRecommendSeriesSpecServant.cancel();
            mOrderRecommendSeriesSpecServant = null;
        }
        if (mRecommendQuestionServant != null) {
            mRecommendQuestionServant.cancel();
            mRecommendQuestionServant = null;
        }
    }


}
