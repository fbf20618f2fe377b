/*
 * Runs an Android dealer chat room. It connects an IM client to one dealer target, loads paged
 * history, sends and receives chat messages, and reports results to an IChatRoomView. Ordinary
 * chat messages follow one path: a MessageModel is built and shown at once through
 * handlerSendMessage with a negative temporary id. It is then sent through the IM client under its
 * send timestamp as key, so the view can match the later success or failure to that placeholder.
 * Form replies (phone, Weixin, test-drive and refusal) are posted through an AddMessageServant
 * instead, and on success they mark the input card and store a per-message flag. Callers set the
 * dealer or target id before connecting or fetching history, and call onDestroy to disconnect and
 * cancel pending requests.
 */
package com.calbedor.plugin.dealerconsult.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.framework.tools.IPUtil;
import com.calbedor.framework.tools.JsonUtils;
import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.ImageUtils;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.activity.ChatRoomActivity;
import com.calbedor.plugin.dealerconsult.chatroom.LSIMClient;
import com.calbedor.plugin.dealerconsult.chatroom.LSIMError;
import com.calbedor.plugin.dealerconsult.chatroom.MessageFactory;
import com.calbedor.plugin.dealerconsult.chatroom.message.AppointmentDriveInputMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.AppointmentDriveMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.AppointmentDriveSubmitMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.CarCardMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.DealerLocationMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.IStateSaved;
import com.calbedor.plugin.dealerconsult.chatroom.message.ImageMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.InputPhoneMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.InputWeixinMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.PhoneInfoMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.RefuseSubmitMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SelectPriceMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SelectStockMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SendCarCardMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.TextMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.WeixinInfoMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.AddMessageModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetHistoryMessageModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetTokenModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.chatroom.servant.AddMessageServant;
import com.calbedor.plugin.dealerconsult.chatroom.servant.GetHistoryServant;
import com.calbedor.plugin.dealerconsult.model.DealerInfoModel;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.SeriesInfoModel;
import com.calbedor.plugin.dealerconsult.model.UploadImageResult;
import com.calbedor.plugin.dealerconsult.servant.GetCarSeriesServant;
import com.calbedor.plugin.dealerconsult.servant.GetDealerServant;
import com.calbedor.plugin.dealerconsult.servant.TryDrivingServant;
import com.calbedor.plugin.dealerconsult.servant.UploadImageServant;
import com.calbedor.plugin.dealerconsult.util.ImageHandleUtil;
import com.calbedor.plugin.dealerconsult.util.SPUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one chat screen and keeps the Activity, the view and the IM client for its
 * whole lifetime; protected members let subclasses widen filtering and reach the client.
 */
public class ChatRoomPresenter implements BasePresenter, IChatPresenter {
    private final String TAG = ChatRoomPresenter.class.getSimpleName();
    private final int MAX_MESSAGE_COUNT = 500;

    /**
     * When true, sendTextMessage returns before building anything; the other send methods do not
     * check this flag.
     */
    private boolean mIsRoomStopStatus = false;
    /**
     * Set true by a successful connect callback and false by connect errors and by some disconnect
     * outcomes.
     */
    private boolean mIsConnect = false;

    /**
     * Created once in the constructor and used for connect, receive handling and sending. It also
     * supplies the token, user id and target id for every AddMessageServant post.
     */
    protected LSIMClient mIMClient;
    /**
     * Request helpers are created lazily on first use and released in cancelAllServant;
     * mUploadImageServant is instead replaced with a new instance on every upload.
     */
    private GetHistoryServant mGetHistoryServant;
    private UploadImageServant mUploadImageServant;
    private GetDealerServant mGetDealerServant;
    private AddMessageServant mAddMessageServant;
    private GetCarSeriesServant mGetCarSeriesServant;
    private TryDrivingServant mTryDrivingServant;
    /**
     * mDealerId is set only by setDealerId and is what the outgoing car-card, phone and Weixin
     * messages carry; getDealerId reads the dealer model instead, so the two values can differ.
     */
    private int mDealerId = 0;
    private int mCarSeriesId = 0;
    private DealerInfoModel mDealerInfoModel;
    private IChatRoomView mChatRoomView;
    private User mUser;
    /**
     * Prefix for IM target ids, so dealer id 123 becomes target icsapp_123.
     */
    private final String icsapp = "icsapp_";
    private String mTargetId = "";
    /**
     * Token from a successful connect, passed to history loading and image upload; it is empty
     * until then and set to null after a successful disconnect.
     */
    private String mToken = "";
    /**
     * Paging cursor for history: "0" asks for the first page, then each loaded page stores the id
     * of its first element here for the next request.
     */
    private String mLastMessId = "0";
    /**
     * Null until getCarSeriesInfo receives a result; getSendCarCardMessage returns null while it
     * is.
     */
    private SeriesInfoModel mSeriesInfoModel;
    /**
     * Path of the camera output file, set by doTakePhoto before the camera starts and replaced by
     * handleImageEntity with the path of the rotated copy.
     */
    private String mCameraImgPath;
    /**
     * Set in onDestroy; startConnect does nothing once it is true.
     */
    protected boolean mDestroy;

    /**
     * Messages keyed by the string form of their message id, so a second message with the same id
     * replaces the first.
     */
    Map<String, MessageModel> mMessageMap = new HashMap<String, MessageModel>();

    private Activity mContext;

    /**
     * Must run on a thread with a Looper, because the handler field initializer creates a Handler
     * bound to the current thread. The current user is read once here and can be refreshed through
     * setUser.
     */
    public ChatRoomPresenter(Activity context, IChatRoomView chatRoomView) {
        mContext = context;
        mChatRoomView = chatRoomView;
        mUser = UserHelper.getUser();
        mIMClient = new LSIMClient();
        initConnect();
    }

    private void initConnect() {
    }

    @Override
    public void onDestroy() {
        // mDestroy is set first so any startConnect arriving afterwards is ignored; the disconnect
        // result still reaches the view, then pending servant requests are cancelled.
        mDestroy = true;
        disconnect(false);
        cancelAllServant();
    }

    @Override
    public void setUser() {
        // Refreshes the cached user that history loading, message filtering and phone prefill all
        // read.
        mUser = UserHelper.getUser();
    }

    /**
     * Builds a local car-card prompt from the loaded series info and the current dealer and series
     * ids; nothing is sent from here.
     */
    public MessageModel getSendCarCardMessage() {
        MessageModel model = null;
        if (mSeriesInfoModel != null) {
            SendCarCardMessage sendCarCardMessage = new SendCarCardMessage();
            sendCarCardMessage.setUser(MessageFactory.createMessageUser(false));
            sendCarCardMessage.setCarSeriesId(mCarSeriesId);
            sendCarCardMessage.setDealerId(mDealerId);
            sendCarCardMessage.setName(mSeriesInfoModel.getName());
            sendCarCardMessage.setImageUrl(mSeriesInfoModel.getCarImgUrl());
            sendCarCardMessage.setSeriesTransparentImg(mSeriesInfoModel.getSeriesTransparentImg());
            // Prices are divided by 10000 and shown with two decimals, so a minimum of 125800 and
            // a maximum of 189800 give "12.58-18.98万".
            sendCarCardMessage.setPrice(String.format("%.2f-%.2f万", mSeriesInfoModel.getMinPrice() * 1.0 / 10000, mSeriesInfoModel.getMaxPrice() * 1.0 / 10000));

            String sendTime = String.valueOf(System.currentTimeMillis());

            model = new MessageModel();
            model.setObjectName("AHLS:SendCarCardMsg");
            model.setChatMessage(sendCarCardMessage);
            model.setSentTime(sendTime);
            model.setSentStatus("0");
            model.setSenderUserId(sendCarCardMessage.getUser().getId());
            model.setReceivedTime(System.currentTimeMillis());
        }
        return model;
    }

    /**
     * Sets both the dealer id used in outgoing messages and the IM target, so call it before
     * startConnect and getHistoryMessage.
     */
    public void setDealerId(int dealerId) {
        mDealerId = dealerId;
        mTargetId = icsapp + dealerId;
        mIMClient.setTargetId(mTargetId);
    }

    /**
     * Unlike setDealerId, this changes only the target and leaves mDealerId untouched; the prefix
     * is added here, so pass the bare id.
     */
    protected void setTargetId(String targetId) {
        mTargetId = icsapp + targetId;
        mIMClient.setTargetId(mTargetId);
    }

    /**
     * Stores the model and recomputes mTargetId from it, but only the local field changes: the IM
     * client keeps the target set by setDealerId or setTargetId. A null model is ignored.
     */
    public void setDealerInfoModel(DealerInfoModel model) {
        if (model != null) {
            mDealerInfoModel = model;
            mTargetId = icsapp + model.getDealerId();
        }
    }

    public String getTargetId() {
        return mTargetId;
    }

    public void setLastMessId(String mess_id) {
        mLastMessId = mess_id;
    }

    public DealerInfoModel getDealerInfoModel() {
        return mDealerInfoModel;
    }

    public int getDealerId() {
        // Reads the loaded dealer model, not mDealerId, and returns 0 until getDealerInfo
        // succeeds; the phone and address getters below fall back to an empty string the same way.
        return mDealerInfoModel != null ? mDealerInfoModel.getDealerId() : 0;
    }

    public String getDealerPhone() {
        return mDealerInfoModel != null ? mDealerInfoModel.getShowPhone() : "";
    }

    public String getDealerAddress() {
        return mDealerInfoModel != null ? mDealerInfoModel.getAddress() : "";
    }

    /**
     * Installs the receive listener before connecting, so every incoming message goes through
     * handleReceiveMessage. Does nothing after onDestroy.
     */
    public void startConnect(String username, String token) {
        if (!mDestroy) {
            mIMClient.setOnReceiveMessageListener(new LSIMClient.LSIMOnReceiveMessageListener() {
                @Override
                public void onReceiveMessage(MessageModel messageModel) {
                    handleReceiveMessage(messageModel);
                }
            });

            mIMClient.connect(username, token, new LSIMClient.LSIMClientConnectCallBack() {
                @Override
                public void onSuccess(GetTokenModel getTokenModel) {
                    // The token is kept only when returncode is 0 and a result exists. Otherwise
                    // mToken keeps its old value, yet the connection still counts as successful
                    // and the view is told so.
                    if (getTokenModel != null && getTokenModel.getReturncode() == 0) {
                        if (getTokenModel.getResult() != null) {
                            mToken = getTokenModel.getResult().getToken();
                        }
                    }
                    mIsConnect = true;
                    mChatRoomView.onConnectSuccess();
                }

                // Two error overloads: the IM-level error shows a fixed message, while the network
                // error passes its own errorMsg to the view.
                @Override
                public void onError(LSIMError errorCode) {
                    mIsConnect = false;
                    mChatRoomView.onConnectFail("网络异常，请稍后再试");
                }

                @Override
                public void onError(AHError errorCode) {
                    mIsConnect = false;
                    mChatRoomView.onConnectFail(errorCode.errorMsg);
                }
            });
        }
    }

    public void disconnect(boolean isReconnect) {
        // Success clears the token and the connected flag. An IM-level error leaves mIsConnect as
        // it was, while a network error clears it; both failures show the same fixed text.
        mIMClient.disconnect(new LSIMClient.LSIMClientConnectCallBack() {
            @Override
            public void onSuccess(GetTokenModel getTokenModel) {
                mToken = null;
                mIsConnect = false;
                mChatRoomView.onDisConnectSuccess();
            }

            @Override
            public void onError(LSIMError errorCode) {
                mChatRoomView.onDisConnectFail("聊天室断开连接失败");
            }

            @Override
            public void onError(AHError errorCode) {
                mIsConnect = false;
                mChatRoomView.onDisConnectFail("聊天室断开连接失败");
            }
        });
    }

    /**
     * Fetches dealer details by id. On returnCode 0 with a result, it stores the model, which also
     * updates mTargetId, and notifies the view; other responses and failures notify nothing.
     */
    public void getDealerInfo(int dealerId) {
        if (mGetDealerServant == null) {
            mGetDealerServant = new GetDealerServant();
        }
        mGetDealerServant.getDealerInfo(String.valueOf(dealerId), new ResponseListener<NetModel<DealerInfoModel>>() {
            @Override
            public void onReceiveData(NetModel<DealerInfoModel> dealerInfoModelNetModel, EDataFrom eDataFrom, Object o) {
                if (dealerInfoModelNetModel != null && dealerInfoModelNetModel.getReturnCode() == 0) {
                    if (dealerInfoModelNetModel.getResult() != null) {
                        setDealerInfoModel(dealerInfoModelNetModel.getResult());
                        mChatRoomView.getDealerInfoSuccess(dealerInfoModelNetModel.getResult());
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
            }
        });
    }

    public void getCarSeriesInfo(int seriesId) {
        // The series id is recorded before the request, so getSendCarCardMessage uses it even if
        // the lookup fails. On receipt the result, which may be null, replaces mSeriesInfoModel;
        // on failure the view gets null and the old model stays.
        mCarSeriesId = seriesId;
        if (mGetCarSeriesServant == null) {
            mGetCarSeriesServant = new GetCarSeriesServant();
        }
        mGetCarSeriesServant.getCarSeries(seriesId, new ResponseListener<NetModel<SeriesInfoModel>>() {
            @Override
            public void onReceiveData(NetModel<SeriesInfoModel> seriesInfoModelNetModel, EDataFrom eDataFrom, Object o) {
                mSeriesInfoModel = seriesInfoModelNetModel.getResult();
                mChatRoomView.onGetCarSeriesFinish(mSeriesInfoModel);
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                mChatRoomView.onGetCarSeriesFinish(null);
            }
        });
    }

    public void addChatMessageToMap(MessageModel message) {
        // Null messages are ignored.
        if (message != null) {
            mMessageMap.put(String.valueOf(message.getMessageId()), message);
        }
    }

    public void submitTestDriveInfo(MessageModel messageModel, int dealerId, final int seriesId, int specId,
                                    String specName, final String phone, String cityId, long testDriveTime) {
        if (mTryDrivingServant == null) {
            mTryDrivingServant = new TryDrivingServant();
        }
        // The message model is attached as the servant tag and comes back as o in the callback,
        // which is how the callback knows which input card to mark.
        mTryDrivingServant.setTag(messageModel);
        mTryDrivingServant.submitTryDriving(dealerId, seriesId, specId, specName, phone, cityId, testDriveTime, new ResponseListener<NetModel>() {
            @Override
            public void onReceiveData(NetModel netModel, EDataFrom eDataFrom, Object o) {
                if (netModel != null && netModel.getReturnCode() == 0) {
                    MessageModel taggedModel = (MessageModel) o;

                    // Only an AppointmentDriveInputMsg card is marked: its submit flag is set and
                    // 1 is stored under its message id. sendAppointmentDriveSubmitMessage writes
                    // the same marker, while refusals store 2.
                    if (taggedModel.getObjectName().equals("AHLS:AppointmentDriveInputMsg")) {
                        AppointmentDriveInputMessage message = (AppointmentDriveInputMessage) taggedModel.getMessageContent();
                        message.setSubmit(true);
                        SPUtil.commitInt(String.valueOf(taggedModel.getMessageId()), 1);
                        mChatRoomView.onSubmitTestDriveInfoSuccess(taggedModel);
                    } else {
                        AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, "预约试驾失败").show();
                    }
                } else {
                    AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, "预约试驾失败").show();
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                // Prefers the server's error text and falls back to the fixed failure text when
                // the error or its message is null or empty.
                super.onFailure(error, o);
                String errorMessage = "预约试驾失败";
                if (error != null && !TextUtils.isEmpty(error.errorMsg)) {
                    errorMessage = error.errorMsg;
                }
                AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, errorMessage).show();
            }
        });
    }

    public void getHistoryMessage() {
        if (mGetHistoryServant == null) {
            mGetHistoryServant = new GetHistoryServant();
        }
        // Loads one history page with the token, current user id, target and the mLastMessId
        // cursor; nothing is requested and no callback fires when no user is set.
        if (mUser != null) {
            mGetHistoryServant.getChatHistoryList(mToken, String.valueOf(mUser.getUserId()), mTargetId, mLastMessId,
                    new ResponseListener<GetHistoryMessageModel>() {
                        @Override
                        public void onReceiveData(GetHistoryMessageModel getHistoryMessageModel, EDataFrom eDataFrom, Object o) {
                            if (getHistoryMessageModel != null) {
                                // A page shorter than 20 items means there is nothing more to
                                // load: 20 items keep isCanLoadMore true, while 7 items or a null
                                // list make it false.
                                int count = 20;
                                boolean isCanLoadMore = true;
                                List<MessageModel> messageModelList = getHistoryMessageModel.getResult();
                                if (messageModelList == null || messageModelList.size() < count) {
                                    isCanLoadMore = false;
                                }
                                if (messageModelList != null && !messageModelList.isEmpty()) {
                                    // The first element's id becomes the next cursor, and the last
                                    // element's id is handed to the IM client as its oldest id; a
                                    // null first element skips both steps.
                                    MessageModel messageModel = messageModelList.get(0);
                                    if (messageModel != null) {
                                        mLastMessId = String.valueOf(messageModel.getMessageId());
                                    }
                                    if (messageModel != null) {
                                        MessageModel oldestMessage = messageModelList.get(messageModelList.size() - 1);
                                        mIMClient.setOldestMessageId(String.valueOf(oldestMessage.getMessageId()));
                                    }
                                }
                                // The view gets the filtered list, while the 20-item paging check
                                // above counted the raw list, so dropped message types still count
                                // toward a full page.
                                mChatRoomView.onHistoryMessageSuccess(isCanLoadMore, checkMessage(getHistoryMessageModel.getResult()));
                            } else {
                                mChatRoomView.onHistoryMessageFail();
                            }
                        }

                        @Override
                        public void onFailure(AHError error, Object o) {
                            mChatRoomView.onHistoryMessageFail();
                        }
                    });

        }
    }

    /**
     * Returns a new list with rejected messages dropped and phone numbers filled in; null or empty
     * input yields an empty list, never null.
     */
    private List<MessageModel> checkMessage(List<MessageModel> messageList) {
        List<MessageModel> temp = new ArrayList<MessageModel>();
        if (messageList == null || messageList.isEmpty()) {
            return temp;
        }
        for (int i = 0; i < messageList.size(); i++) {
            MessageModel messageModel = messageList.get(i);
            if (messageFilter(messageModel)) {
                setUserPhoneToMessage(messageModel);
                temp.add(messageModel);
            }
        }
        return temp;
    }

    /**
     * Accepts a message only when it is non-null, has a non-empty object name and that name is
     * outside the hidden set. An AppointmentDriveResultMsg is kept only when its target id equals
     * the current user's id, which requires mUser to be set. Protected so subclasses can change
     * the rules.
     */
    protected boolean messageFilter(MessageModel messageModel) {
        boolean isValidMessage = false;
        if (messageModel != null) {
            String objName = messageModel.getObjectName();
            if (!TextUtils.isEmpty(objName)
                    && !objName.equals("AHLS:HtmlMsg")
                    && !objName.equals("AHLS:VoiceMsg")
                    && !objName.equals("AHLS:PhoneInfoMsg")
                    && !objName.equals("AHLS:WeixinInfoMsg")
                    && !objName.equals("AHLS:AppointmentDriveSubmitMsg")
                    && !(objName.equals("AHLS:AppointmentDriveResultMsg") && !(messageModel.getTargetId().equals(String.valueOf(mUser.getUserId()))))
                    && !objName.equals("AHLS:RefuseSubmitMsg")
                    && !objName.equals("AHLS:SayHelloFurtively")
                    && !objName.equals("AHLS:CountdownMsg")
                    && !objName.equals("AHLS:OptionMsg")
                    && !objName.equals("AHLS:DealerLocationMsg")
                    ) {
                isValidMessage = true;
            }
        }
        return isValidMessage;
    }

    /**
     * Fills an empty phone field on input-phone and test-drive-input cards with the user's mobile
     * number; a number already present is kept, and nothing happens without a user.
     */
    private void setUserPhoneToMessage(MessageModel messageModel) {
        if (messageModel != null && mUser != null) {
            if (messageModel.getObjectName().equals("AHLS:InputPhoneMsg")) {
                InputPhoneMessage message = (InputPhoneMessage) messageModel.getMessageContent();
                if (TextUtils.isEmpty(message.getPhone())) {
                    message.setPhone(mUser.getMobilePhone());
                }
            } else if (messageModel.getObjectName().equals("AHLS:AppointmentDriveInputMsg")) {
                AppointmentDriveInputMessage message = (AppointmentDriveInputMessage) messageModel.getMessageContent();
                if (TextUtils.isEmpty(message.getPhoneNumber())) {
                    message.setPhoneNumber(mUser.getMobilePhone());
                }
            }
        }
    }

    public void startGetMessage() {
        // Starts and stops the IM client's get-message handler; received messages arrive through
        // the listener set in startConnect.
        mIMClient.startGetMessageHandler(0L);
    }

    public void stopGetMessage() {
        mIMClient.stopGetMessageHandler();
    }

    public void sendMessage(String key, String objName, String objContent) {
        // Sends only when key, object name and content are all non-empty; otherwise it returns
        // without any callback, so the view's placeholder gets neither success nor failure. The
        // key is echoed back in both results.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(objName) && !TextUtils.isEmpty(objContent)) {
            mIMClient.sendMessage(key, objName, objContent, new LSIMClient.LSIMClientMessageCallBack() {
                @Override
                public void onSuccess(String key, MessageModel messageModel) {
                    handlerSendMessageSuccess(key, messageModel);
                }

                @Override
                public void onError(String key, LSIMError lsimError) {
                    // A null error still produces a failure report, with a fixed text.
                    if (lsimError != null) {
                        handlerSendMessageFail(key, lsimError.getMsg());
                    } else {
                        handlerSendMessageFail(key, "消息发送失败");
                    }
                }
            });
        }
    }

    @Override
    public void resendMessage(String key, String objName, String objContent) {
        // Passing the key the message was first sent with lets the view update the same
        // placeholder instead of adding a new one.
        sendMessage(key, objName, objContent);
    }

    public void sendTextMessage(String content) {
        if (mIsRoomStopStatus) {
            return;
        }

        // The text is trimmed first, so null or whitespace-only input sends nothing.
        if (content != null) {
            content = content.trim();
        }

        if (!TextUtils.isEmpty(content)) {
            TextMessage message = new TextMessage();
            message.setContent(content);
            message.setUser(MessageFactory.createMessageUser(false));

            // This timestamp is both the model's sentTime and the send key, which is how the later
            // success or failure finds this placeholder.
            String sendTime = String.valueOf(System.currentTimeMillis());

            MessageModel messageModel = new MessageModel();
            messageModel.setObjectName("RC:TxtMsg");
            messageModel.setChatMessage(message);
            messageModel.setSentTime(sendTime);
            messageModel.setSentStatus("0");
            messageModel.setSenderUserId(message.getUser().getId());
            messageModel.setReceivedTime(System.currentTimeMillis());
            // The placeholder is shown before the network send so the message appears at once,
            // even if sending later fails.
            handlerSendMessage(messageModel);
            sendMessage(sendTime, message.getObjectName(), JsonUtils.object2Json(message));
        }
    }

    /**
     * Sends an already built card as it is and keeps the card's own user, unlike the overload
     * below.
     */
    public void sendCarCardMessage(CarCardMessage message) {
        String sendTime = String.valueOf(System.currentTimeMillis());
        MessageModel messageModel = new MessageModel();
        messageModel.setObjectName("AHLS:CarCardMsg");
        messageModel.setChatMessage(message);
        messageModel.setSentTime(sendTime);
        messageModel.setSentStatus("0");
        messageModel.setSenderUserId(message.getUser().getId());
        messageModel.setReceivedTime(System.currentTimeMillis());
        handlerSendMessage(messageModel);
        sendMessage(sendTime, message.getObjectName(), JsonUtils.object2Json(message));
    }

    /**
     * Turns the prompt card into a real car card with a fresh sender and the same dealer, series,
     * name, price and images, then sends it like other chat messages.
     */
    public void sendCarCardMessage(SendCarCardMessage message) {
        CarCardMessage carCardMessage = new CarCardMessage();
        carCardMessage.setUser(MessageFactory.createMessageUser(false));
        carCardMessage.setDealerId(message.getDealerId());
        carCardMessage.setCarSeriesId(message.getCarSeriesId());
        carCardMessage.setName(message.getName());
        carCardMessage.setPrice(message.getPrice());
        carCardMessage.setImageUrl(message.getImageUrl());
        carCardMessage.setSeriesTransparentImg(message.getSeriesTransparentImg());

        String sendTime = String.valueOf(System.currentTimeMillis());
        MessageModel messageModel = new MessageModel();
        messageModel.setObjectName("AHLS:CarCardMsg");
        messageModel.setChatMessage(carCardMessage);
        messageModel.setSentTime(sendTime);
        messageModel.setSentStatus("0");
        messageModel.setSenderUserId(carCardMessage.getUser().getId());
        messageModel.setReceivedTime(System.currentTimeMillis());
        handlerSendMessage(messageModel);
        sendMessage(sendTime, carCardMessage.getObjectName(), JsonUtils.object2Json(carCardMessage));
    }

    public void sendImageMessage(String uri) {
        // Image sending is asynchronous: compression runs first, and the placeholder is shown only
        // after it succeeds.
        compressImage(uri);
    }

    private void compressImage(String uri) {
        ImageHandleUtil.setImagePathForPublish(uri, new CompressImageListener());
    }

    /**
     * Built with the no-argument constructor, so it delivers on the thread that created the
     * presenter; this moves the compressed path from the compression callback onto that thread
     * before any view call.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                compressImageFinish((String) msg.obj);
            }
        }
    };

    /**
     * Posts the compressed path to the handler; onFailure does nothing, so a failed compression
     * shows and sends nothing.
     */
    private class CompressImageListener implements ImageHandleUtil.ImageCompressStatusListener {
        @Override
        public void onSuccess(String path) {
            Message msg = new Message();
            msg.what = 100;
            msg.obj = path;
            handler.sendMessage(msg);
        }

        @Override
        public void onFailure() {

        }
    }

    /**
     * Shows an image placeholder with the local file, then uploads it; the upload result decides
     * whether the IM message is ever sent. An empty path does nothing.
     */
    private void compressImageFinish(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            ImageMessage message = new ImageMessage();
            message.setLocalUri(imgPath);
            message.setUser(MessageFactory.createMessageUser(false));

            String sendTime = String.valueOf(System.currentTimeMillis());
            MessageModel messageModel = new MessageModel();
            messageModel.setObjectName("AHLS:ImageMsg");
            messageModel.setChatMessage(message);
            messageModel.setSentTime(sendTime);
            messageModel.setSentStatus("0");
            messageModel.setSenderUserId(message.getUser().getId());
            messageModel.setReceivedTime(System.currentTimeMillis());
            handlerSendMessage(messageModel);

            uploadImage(sendTime, message);
        }
    }

    @Override
    public void resendImageMessage(MessageModel messageModel) {
        if (messageModel != null) {
            uploadImage(messageModel.getSentTime(), (ImageMessage) messageModel.getMessageContent());
        }
    }

    public void uploadImage(final String sentTime, final ImageMessage imageMessage) {
        // Each call creates a new servant and tags it with sentTime, which comes back as o and is
        // used as the send key.
        mUploadImageServant = new UploadImageServant();
        mUploadImageServant.setTag(sentTime);
        mUploadImageServant.uploadImage(mToken, imageMessage.getLocalUri(), new ResponseListener<UploadImageResult>() {
            @Override
            public void onReceiveData(UploadImageResult result, EDataFrom dataFrom, Object o) {
                Log.d("devtag", "uploadImage onReceiveData tag=" + o + "  " + sentTime);
                // Success needs returncode 0 and a result. The remote original and thumbnail paths
                // are written into the same ImageMessage before it is serialized and sent.
                if (result != null && result.getReturncode() == 0 && result.getResult() != null) {
                    imageMessage.setImageUri(result.getResult().getOriginalPath());
                    imageMessage.setThumbnailUri(result.getResult().getThumbnailPath());
                    sendMessage((String) o, imageMessage.getObjectName(), JsonUtils.object2Json(imageMessage));
                } else {
                    handlerSendMessageFail((String) o, "图片上传失败");
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                Log.d("devtag", "uploadImage onFailure");
                handlerSendMessageFail((String) o, "图片上传失败");
            }
        });
    }

    /**
     * Picking a spec for stock sends a chat message carrying the dealer, series and spec ids, with
     * the spec name as content, through the same placeholder-then-send path.
     */
    public void sendSelectStockMessage(int dealerId, int seriesId, int specId, String specName) {
        SelectStockMessage message = new SelectStockMessage();
        message.setDealerId(dealerId);
        message.setCarSeriesId(seriesId);
        message.setCarSpecsId(specId);
        message.setContent(specName);
        message.setUser(MessageFactory.createMessageUser(false));

        String sendTime = String.valueOf(System.currentTimeMillis());
        MessageModel messageModel = new MessageModel();
        messageModel.setObjectName("AHLS:SelectStockMsg");
        messageModel.setChatMessage(message);
        messageModel.setSentTime(sendTime);
        messageModel.setSentStatus("0");
        messageModel.setReceivedTime(System.currentTimeMillis());
        messageModel.setSenderUserId(message.getUser().getId());
        handlerSendMessage(messageModel);
        sendMessage(sendTime, message.getObjectName(), JsonUtils.object2Json(message));
    }

    /**
     * Same build-and-send path as the stock message, typed as a price request.
     */
    public void sendSelectPriceMessage(int dealerId, int seriesId, int specId, String specName) {
        SelectPriceMessage message = new SelectPriceMessage();
        message.setDealerId(dealerId);
        message.setCarSeriesId(seriesId);
        message.setCarSpecsId(specId);
        message.setContent(specName);
        message.setUser(MessageFactory.createMessageUser(false));

        String sendTime = String.valueOf(System.currentTimeMillis());
        MessageModel messageModel = new MessageModel();
        messageModel.setObjectName("AHLS:SelectPriceMsg");
        messageModel.setChatMessage(message);
        messageModel.setSentTime(sendTime);
        messageModel.setSentStatus("0");
        messageModel.setReceivedTime(System.currentTimeMillis());
        messageModel.setSenderUserId(message.getUser().getId());
        handlerSendMessage(messageModel);
        sendMessage(sendTime, message.getObjectName(), JsonUtils.object2Json(message));
    }

    /**
     * Same build-and-send path as the stock message, typed as a test-drive request.
     */
    public void sendAppointmentDriveMessage(int dealerId, int seriesId, int specId, String specName) {
        AppointmentDriveMessage message = new AppointmentDriveMessage();
        message.setUser(MessageFactory.createMessageUser(false));
        message.setDealerId(dealerId);
        message.setCarSeriesId(seriesId);
        message.setCarSpecsId(specId);
        message.setContent(specName);

        String sendTime = String.valueOf(System.currentTimeMillis());
        MessageModel messageModel = new MessageModel();
        messageModel.setObjectName("AHLS:AppointmentDriveMsg");
        messageModel.setChatMessage(message);
        messageModel.setSentTime(sendTime);
        messageModel.setSentStatus("0");
        messageModel.setReceivedTime(System.currentTimeMillis());
        messageModel.setSenderUserId(message.getUser().getId());
        handlerSendMessage(messageModel);
        sendMessage(sendTime, message.getObjectName(), JsonUtils.object2Json(message));
    }

    /**
     * Posts the test-drive form through the AddMessageServant rather than the IM send path, so no
     * placeholder is shown. The request uses the IM client's token, user and target ids and the
     * currently chosen city, and the tagged model comes back as o.
     */
    public void sendAppointmentDriveSubmitMessage(final MessageModel messageModel, AppointmentDriveInputMessage inputMessage) {
        AppointmentDriveSubmitMessage appointmentDriveSubmitMessage = new AppointmentDriveSubmitMessage();
        appointmentDriveSubmitMessage.setUser(MessageFactory.createMessageUser(false));
        appointmentDriveSubmitMessage.setCarSeriesId(inputMessage.getCarSeriesId());
        appointmentDriveSubmitMessage.setCarSeriesName(inputMessage.getCarSeriesName());
        appointmentDriveSubmitMessage.setCarSpecsId(inputMessage.getCarSpecsId());
        appointmentDriveSubmitMessage.setCarSpecsName(inputMessage.getCarSpecsName());
        appointmentDriveSubmitMessage.setPhoneNumber(inputMessage.getPhoneNumber());
        appointmentDriveSubmitMessage.setTestDriveTime(inputMessage.getTestDriveTime());
        appointmentDriveSubmitMessage.setTitle("预约试驾");
        String cityId = LocationHelper.getInstance().getChoseCityId();
        appointmentDriveSubmitMessage.setCityId(cityId);
        appointmentDriveSubmitMessage.setEid("3|1411100|1481|16212|204016|302241");
        appointmentDriveSubmitMessage.setIP(IPUtil.getIPAddress(mContext));

        if (mAddMessageServant == null) {
            mAddMessageServant = new AddMessageServant();
        }
        mAddMessageServant.setTag(messageModel);
        mAddMessageServant.addMessage(mIMClient.getToken(), mIMClient.getUserId(),
                mIMClient.getTargetId(), appointmentDriveSubmitMessage.getObjectName(),
                JsonUtils.object2Json(appointmentDriveSubmitMessage), new ResponseListener<AddMessageModel>() {
                    @Override
                    public void onReceiveData(AddMessageModel model, EDataFrom eDataFrom, Object o) {
                        // On returncode 0 the tagged card is marked submitted and 1 is stored
                        // under its id; any other response, or a tag that is not a drive-input
                        // card, shows a failure toast.
                        if (model != null && model.getReturncode() == 0) {
                            MessageModel taggedModel = (MessageModel) o;

                            if (taggedModel.getObjectName().equals("AHLS:AppointmentDriveInputMsg")) {
                                AppointmentDriveInputMessage message = (AppointmentDriveInputMessage) taggedModel.getMessageContent();
                                message.setSubmit(true);
                                SPUtil.commitInt(String.valueOf(taggedModel.getMessageId()), 1);
                                mChatRoomView.onSubmitTestDriveInfoSuccess(taggedModel);
                            } else {
                                AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, "预约试驾失败").show();
                            }
                        } else {
                            AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, "预约试驾失败").show();
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object o) {
                        super.onFailure(error, o);
                        String errorMessage = "预约试驾失败";
                        // Shows a network message when the network check fails and the generic
                        // text otherwise; the server's error text is not used here.
                        if (!NetUtil.CheckNetState()) {
                            errorMessage = "网络连接异常";
                        }
                        AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, errorMessage).show();
                    }
                });
    }

    /**
     * The model must hold an InputPhoneMessage, because its secret flag is copied into the
     * outgoing phone info; the dealer id comes from mDealerId.
     */
    public void sendPhoneInfoMessage(final MessageModel messageModel, String number) {
        PhoneInfoMessage message = new PhoneInfoMessage();
        message.setUser(MessageFactory.createMessageUser(false));
        message.setDealerId(mDealerId);
        message.setNumber(number);
        message.setContent("您好，这是我的电话号");
        InputPhoneMessage temp = (InputPhoneMessage) messageModel.getMessageContent();
        message.setSecret(temp.isSecret());
        message.setIP(IPUtil.getIPAddress(mContext));

        if (mAddMessageServant == null) {
            mAddMessageServant = new AddMessageServant();
        }
        mAddMessageServant.setTag(messageModel);
        mAddMessageServant.addMessage(mIMClient.getToken(), mIMClient.getUserId(),
                mIMClient.getTargetId(), message.getObjectName(),
                JsonUtils.object2Json(message), new ResponseListener<AddMessageModel>() {
                    @Override
                    public void onReceiveData(AddMessageModel model, EDataFrom eDataFrom, Object o) {
                        // On success an AHLS:InputPhoneMsg card is marked submitted and 1 is
                        // stored under its id, so the submitted state can be restored later by
                        // message id.
                        if (model != null && model.getReturncode() == 0) {
                            MessageModel temp = (MessageModel) o;

                            if (temp.getObjectName().equals("AHLS:InputPhoneMsg")) {
                                InputPhoneMessage inputPhoneMessage = (InputPhoneMessage) temp.getMessageContent();
                                inputPhoneMessage.setSubmit(true);
                                SPUtil.commitInt(String.valueOf(temp.getMessageId()), 1);
                                mChatRoomView.onSubmitPhoneInfoSuccess(temp);
                            } else {
                                AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, "提交手机号失败").show();
                            }
                        } else {
                            AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, "提交手机号失败").show();
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object o) {
                        super.onFailure(error, o);
                        String errorMessage = "提交手机号失败";
                        if (!NetUtil.CheckNetState()) {
                            errorMessage = "网络连接异常";
                        }
                        AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, errorMessage).show();
                    }
                });
    }

    /**
     * Same flow as the phone submission, for a Weixin number; success marks an AHLS:InputWeixinMsg
     * card and stores 1.
     */
    public void sendWeixinInfoMessage(final MessageModel messageModel, String number) {
        WeixinInfoMessage message = new WeixinInfoMessage();
        message.setUser(MessageFactory.createMessageUser(false));
        message.setDealerId(mDealerId);
        message.setNumber(number);
        message.setContent("您好，这是我的微信号");

        if (mAddMessageServant == null) {
            mAddMessageServant = new AddMessageServant();
        }
        mAddMessageServant.setTag(messageModel);
        mAddMessageServant.addMessage(mIMClient.getToken(), mIMClient.getUserId(),
                mIMClient.getTargetId(), message.getObjectName(),
                JsonUtils.object2Json(message), new ResponseListener<AddMessageModel>() {
                    @Override
                    public void onReceiveData(AddMessageModel model, EDataFrom eDataFrom, Object o) {
                        if (model != null && model.getReturncode() == 0) {
                            MessageModel temp = (MessageModel) o;

                            if (temp.getObjectName().equals("AHLS:InputWeixinMsg")) {
                                InputWeixinMessage message = (InputWeixinMessage) temp.getMessageContent();
                                message.setSubmit(true);
                                SPUtil.commitInt(String.valueOf(temp.getMessageId()), 1);
                                mChatRoomView.onSubmitWeixinInfoSuccess(temp);
                            } else {
                                AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, "提交微信号失败").show();
                            }
                        } else {
                            AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, "提交微信号失败").show();
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object o) {
                        super.onFailure(error, o);
                        String errorMessage = "提交微信号失败";
                        if (!NetUtil.CheckNetState()) {
                            errorMessage = "网络连接异常";
                        }
                        AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, errorMessage).show();
                    }
                });
    }

    /**
     * Records a refusal for an input card. Phone and test-drive cards are updated through
     * IStateSaved and reported through onSubmitPhoneInfoSuccess, Weixin cards through
     * onSubmitWeixinInfoSuccess, and each stores 2 under its message id.
     */
    public void sendRefuseSubmitMessage(final MessageModel messageModel, int type, String desc) {
        RefuseSubmitMessage message = new RefuseSubmitMessage();
        message.setUser(MessageFactory.createMessageUser(false));
        message.setType(type);
        message.setDesc(desc);

        if (mAddMessageServant == null) {
            mAddMessageServant = new AddMessageServant();
        }
        mAddMessageServant.setTag(messageModel);
        mAddMessageServant.addMessage(mIMClient.getToken(), mIMClient.getUserId(),
                mIMClient.getTargetId(), message.getObjectName(),
                JsonUtils.object2Json(message), new ResponseListener<AddMessageModel>() {
                    @Override
                    public void onReceiveData(AddMessageModel model, EDataFrom eDataFrom, Object o) {
                        if (model != null && model.getReturncode() == 0) {
                            MessageModel temp = (MessageModel) o;

                            if (temp.getObjectName().equals("AHLS:InputPhoneMsg") ||
                                    temp.getObjectName().equals("AHLS:AppointmentDriveInputMsg")) {
                                IStateSaved inputPhoneMessage = (IStateSaved) temp.getMessageContent();
                                inputPhoneMessage.setRefuse(true);
                                SPUtil.commitInt(String.valueOf(temp.getMessageId()), 2);
                                mChatRoomView.onSubmitPhoneInfoSuccess(temp);
                            } else if (temp.getObjectName().equals("AHLS:InputWeixinMsg")) {
                                InputWeixinMessage message = (InputWeixinMessage) temp.getMessageContent();
                                message.setRefuse(true);
                                SPUtil.commitInt(String.valueOf(temp.getMessageId()), 2);
                                mChatRoomView.onSubmitWeixinInfoSuccess(temp);
                            } else {
                                AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, "提交拒绝失败").show();
                            }
                        } else {
                            AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, "提交拒绝失败").show();
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object o) {
                        super.onFailure(error, o);
                        String errorMessage = "提交拒绝失败";
                        if (!NetUtil.CheckNetState()) {
                            errorMessage = "网络连接异常";
                        }
                        AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, errorMessage).show();
                    }
                });
    }

    /**
     * Sent straight through the IM client without a placeholder, so the view hears about it only
     * through the keyed success or failure callbacks.
     */
    public void sendDealerLocationMessage(double longitude, double latitude) {
        DealerLocationMessage message = new DealerLocationMessage();
        message.setUser(MessageFactory.createMessageUser(false));
        message.setLongitude(String.valueOf(longitude));
        message.setLatitude(String.valueOf(latitude));

        String sendTime = String.valueOf(System.currentTimeMillis());
        sendMessage(sendTime, message.getObjectName(), JsonUtils.object2Json(message));
    }

    /**
     * Temporary ids for local placeholders. The counter is decremented before use, so the first
     * placeholder gets -1001 and the next -1002; the ids stay negative and distinct within this
     * presenter.
     */
    int mTempId = -1000;

    protected void handlerSendMessage(MessageModel messageModel) {
        if (messageModel != null) {
            mTempId--;
            messageModel.setMessageId(mTempId);
            mChatRoomView.onSendMessage(messageModel);
        }
    }

    private void handlerSendMessageSuccess(String key, MessageModel messageModel) {
        // The echoed message reaches the view only if it passes messageFilter, so a filtered-out
        // type gets no success callback.
        if (messageModel != null && messageFilter(messageModel)) {
            mChatRoomView.onSendMessageSuccess(key, messageModel);
        }
    }

    /**
     * Returns false here; subclasses can override it to let handleReceiveMessage show messages
     * that messageFilter would drop.
     */
    protected boolean isSpecialMessage(MessageModel messageModel) {
        return false;
    }

    private void handlerSendMessageFail(String key, String errMsg) {
        mChatRoomView.onSendMessageFail(key, errMsg);
    }

    private void handleReceiveMessage(MessageModel messageModel) {
        // A received message is shown if it is special or accepted by the filter, with the phone
        // prefill applied first.
        if (messageModel != null
                && (isSpecialMessage(messageModel) || messageFilter(messageModel))) {
            setUserPhoneToMessage(messageModel);
            mChatRoomView.onReceiveMessage(messageModel);
        }
    }

    /**
     * Cancels pending requests and drops five servant references; the next request of each kind
     * creates a fresh servant.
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
        if (mGetDealerServant != null) {
            mGetDealerServant.cancel();
            mGetDealerServant = null;
        }
        if (mAddMessageServant != null) {
            mAddMessageServant.cancel();
            mAddMessageServant = null;
        }
        if (mGetCarSeriesServant != null) {
            mGetCarSeriesServant.cancel();
            mGetCarSeriesServant = null;
        }
    }

    public void doTakePhoto() {
        // The camera output goes to DCIM/Camera on external storage as club_ plus the current
        // milliseconds plus .jpg. If storage is not mounted, only a toast appears.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                String folder = Environment.getExternalStorageDirectory()
                        + File.separator + Environment.DIRECTORY_DCIM
                        + File.separator + "Camera";
                File folderFile = new File(folder);
                if (!folderFile.exists()) {
                    folderFile.mkdir();
                }

                File mCurrentPhotoFile = new File(folder,
                        "club_" + System.currentTimeMillis() + ".jpg");

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The path is saved before startActivityForResult so that handleImageEntity can
                // find the file when the result returns.
                mCameraImgPath = mCurrentPhotoFile.getAbsolutePath();
                // The file Uri comes from AHPermission for this context, and the camera writes the
                // full-size photo to it.
                Uri uri = AHPermission.getFileUri(mContext, mCurrentPhotoFile);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                mContext.startActivityForResult(intent, ChatRoomActivity.PIC_TYPE_CAMERA);
            } catch (ActivityNotFoundException e) {
                // 没有可用的拍照应用
                AHCustomToast.makeTextShow(mContext, Toast.LENGTH_SHORT, "打开相机失败");
            }
        } else {
            AHCustomToast.makeTextShow(mContext, Toast.LENGTH_SHORT, mContext.getString(R.string.open_carma_fail));
        }
    }

    public String getCameraImgPath() {
        return mCameraImgPath;
    }

    /**
     * Call after the camera has written a photo to mCameraImgPath. It turns the photo upright
     * using its EXIF orientation, saves the upright copy, and returns that copy's path and
     * dimensions.
     */
    public SelectImageEntity handleImageEntity() {
        try {
            ExifInterface exif = new ExifInterface(mCameraImgPath);
            // 拿到旋转角度
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            // Only the three rotation tags map to an angle: ORIENTATION_ROTATE_90 gives 90, and
            // any other value, including a missing tag, leaves 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

            Bitmap rawBitmap = ImageHandleUtil.getRawBitmap(mCameraImgPath);
            if (rawBitmap != null) {
                rawBitmap = ImageHandleUtil.rotate(degree, rawBitmap);

                // 保存旋转后的图片到本地
                if (rawBitmap != null) {
                    String saveCachePath = saveCachePath();
                    // mCameraImgPath now points at the saved copy, so getCameraImgPath returns the
                    // rotated file afterwards.
                    mCameraImgPath = ImageUtils.saveCache(rawBitmap, saveCachePath);

                    if (!rawBitmap.isRecycled()) {
                        // The bitmap is recycled once it has been saved, since only the file is
                        // needed from here on.
                        rawBitmap.recycle();
                    }
                }
            }

        } catch (IOException e) {
            // An IOException leaves mCameraImgPath on the original file, which is then measured as
            // it is.
            e.printStackTrace();
        }

        // Width and height come from whichever file mCameraImgPath names at this point.
        int[] size = getImageSize(mCameraImgPath);
        SelectImageEntity entity = new SelectImageEntity();
        entity.setPath(mCameraImgPath);
        entity.setWidth(size[0]);
        entity.setHeight(size[1]);
        return entity;
    }


    /**
     * Builds a name from the current time down to milliseconds with a literal IMG prefix, placed
     * under the raw photo directory.
     */
    private String saveCachePath() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH_mm_ss_SSS");
        String filename = dateFormat.format(date);
        String saveImgName = filename + ".jpg";
        return DiskUtil.SaveDir.getSDCARDPublishRawPhoto()
                + File.separator + saveImgName;
    }

    /**
     * Decodes only the image bounds, so no pixel memory is allocated; if decoding throws, both
     * entries stay 0.
     */
    public int[] getImageSize(String path) {
        int[] size = new int[2];
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            AHBitmapFactory.decodeFile(path, option);
            size[0] = option.outWidth;
            size[1] = option.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Screen callbacks driven by the presenter. Send results carry the key used at send time, so
     * the view can match them to the placeholder it received through onSendMessage.
     */
    public interface IChatRoomView {
        void onConnectSuccess();

        void onConnectFail(String msg);

        void onDisConnectSuccess();

        void onDisConnectFail(String errMsg);

        void onTokenIncorrect();

        void onSendMessage(MessageModel messageModel);

        void onSendMessageSuccess(String key, MessageModel messageModel);

        void onSendMessageFail(String key, String errorMsg);

        void onHistoryMessageSuccess(boolean isCanLoadMore, List<MessageModel> messageModelList);

        void onHistoryMessageFail();

        void getDealerInfoSuccess(DealerInfoModel result);

        void onSubmitPhoneInfoSuccess(MessageModel messageModel);

        void onSubmitTestDriveInfoSuccess(MessageModel messageModel);

        void onSubmitWeixinInfoSuccess(MessageModel messageModel);

        void onGetCarSeriesFinish(SeriesInfoModel result);

        void onReceiveMessage(MessageModel messageModel);

        boolean isPortraitScreen();
    }

}
