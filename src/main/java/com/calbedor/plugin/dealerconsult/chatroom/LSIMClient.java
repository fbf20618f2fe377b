/*
 * Runs a polling chat client against the chat servants: one of the two connect methods resets the
 * fetch cursor and marks the room joined, and the token variant also fetches a token first. The
 * caller sets the target id and calls startGetMessageHandler to begin fetching. Each fetch moves
 * mOldestMessageId forward, schedules the next fetch one second later, sorts the new messages by
 * received time and hands them to MessageThread, which feeds them one by one into
 * mMessageReceiveHandler and on to the listener. Sends are posted to a dedicated HandlerThread and
 * report through LSIMClientMessageCallBack. disconnect stops polling, cancels the servants, drops
 * the listener and quits the worker looper.
 */
package com.calbedor.plugin.dealerconsult.chatroom;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.dealerconsult.chatroom.message.AppointmentDriveInputMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.AppointmentDriveMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.AppointmentDriveResultMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.AppointmentDriveSubmitMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.AskCustomerForInfoMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.AskIMQuestionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.CarCardMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.CommonIMRobotReplyMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.ConsultConcreteDealersMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.ConsultOtherPriceMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.ContactedDealersMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.CountdownMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.DealerCarCardMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.DealerLocationMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.DistributiveDealersMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.ImageMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.InputPhoneMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.InputWeixinMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.MessageContent;
import com.calbedor.plugin.dealerconsult.chatroom.message.OptionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.PhoneInfoMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.PriceCutRequestMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.PriceCutResultMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.RefuseSubmitMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.ReplyPriceMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SelectPriceMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SelectPriceResultMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SelectStockMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SelectStockResultMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SendCarCardMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SendConsultQuestionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SubmitInfoToIMMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.TextMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.VoiceMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.WeixinInfoMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.AddMessageModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetMessageModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetTokenModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.chatroom.servant.AddMessageServant;
import com.calbedor.plugin.dealerconsult.chatroom.servant.GetMessageServant;
import com.calbedor.plugin.dealerconsult.chatroom.servant.GetTokenServant;
import com.calbedor.plugin.dealerconsult.servant.AddMessageServant2;
import com.calbedor.plugin.dealerconsult.servant.GetMessageServant2;
import com.calbedor.plugin.dealerconsult.servant.IAddMessageServant;
import com.calbedor.plugin.dealerconsult.servant.IGetMessageServant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 门店聊天接口调用类
 */
public class LSIMClient {
    //region Fields
    private static final int TASK_DEALER = 0;
    /**
     * Only TASK_ROBOT selects the "2" servants for sending and fetching; any other business type,
     * including the default 0 (TASK_DEALER), uses AddMessageServant and GetMessageServant.
     */
    public static final int TASK_ROBOT = 1;
    // get consult token servant
    private GetTokenServant mGetTokenServant;
    // 从服务器接收消息接口类
    private IGetMessageServant mGetMessageServant;
    // 拉取消息Handler
    private Handler mGetMessageHandler;
    // 有效工作线程
    private Handler mWorkHandler;
    // 消息回调接口
    private LSIMOnReceiveMessageListener mOnReceiveMessageListener;
    // 消息接收Handler，回调接口
    private Handler mMessageReceiveHandler;
    // 获取到Token之后的连接回调接口
    private LSIMClientConnectCallBack mClientConnectCallBack;
    // 业务类型，决定使用哪一组接口
    private final int taskType;

    // 保存用户id
    private String mUserId;
    // 保存目标对象id
    private String mTargetId;
    // 保存token
    private String mToken;
    // 拉取消息时记录数据的指针，即记录上次拉取消息的最后一条位置
    private String mOldestMessageId = "0";
    // 是否正在加入IM系统房间标识
    private boolean mIsJoinRoom = false;
    // 记录最近发送成功的消息标识（消息id + 消息类型名）
    private List<String> mMessageFlags = new ArrayList<String>();
    //endregion

    // 注册消息
    static {
        // Runs once, when the class is initialized, so these types are registered before any
        // instance exists. Both exceptions are only printed: if one registration throws, the later
        // registrations in this try are skipped and class loading still completes.
        try {
            // 注册需要注册的消息类型
            MessageFactory.registerMessageType(AppointmentDriveInputMessage.class);
            MessageFactory.registerMessageType(AppointmentDriveMessage.class);
            MessageFactory.registerMessageType(AppointmentDriveResultMessage.class);
            MessageFactory.registerMessageType(AppointmentDriveSubmitMessage.class);
            MessageFactory.registerMessageType(CarCardMessage.class);
            MessageFactory.registerMessageType(DealerCarCardMessage.class);
            MessageFactory.registerMessageType(DealerLocationMessage.class);
            MessageFactory.registerMessageType(ImageMessage.class);
            MessageFactory.registerMessageType(InputPhoneMessage.class);
            MessageFactory.registerMessageType(InputWeixinMessage.class);
            MessageFactory.registerMessageType(OptionMessage.class);
            MessageFactory.registerMessageType(PhoneInfoMessage.class);
            MessageFactory.registerMessageType(RefuseSubmitMessage.class);
            MessageFactory.registerMessageType(SelectPriceMessage.class);
            MessageFactory.registerMessageType(SelectPriceResultMessage.class);
            MessageFactory.registerMessageType(SelectStockMessage.class);
            MessageFactory.registerMessageType(SelectStockResultMessage.class);
            MessageFactory.registerMessageType(SendCarCardMessage.class);
            MessageFactory.registerMessageType(TextMessage.class);
            MessageFactory.registerMessageType(VoiceMessage.class);
            MessageFactory.registerMessageType(WeixinInfoMessage.class);
            MessageFactory.registerMessageType(DistributiveDealersMessage.class);
            MessageFactory.registerMessageType(ContactedDealersMessage.class);
            MessageFactory.registerMessageType(SendConsultQuestionMessage.class);
            MessageFactory.registerMessageType(CountdownMessage.class);
            MessageFactory.registerMessageType(AskIMQuestionMessage.class);
            MessageFactory.registerMessageType(SubmitInfoToIMMessage.class);
            MessageFactory.registerMessageType(AskCustomerForInfoMessage.class);
            MessageFactory.registerMessageType(ReplyPriceMessage.class);
            MessageFactory.registerMessageType(ConsultOtherPriceMessage.class);
            MessageFactory.registerMessageType(PriceCutRequestMessage.class);
            MessageFactory.registerMessageType(PriceCutResultMessage.class);
            MessageFactory.registerMessageType(ConsultConcreteDealersMessage.class);
            MessageFactory.registerMessageType(CommonIMRobotReplyMessage.class);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    //region Constructor
    public LSIMClient() {
        // Defaults to business type 0, which is TASK_DEALER.
        this(TASK_DEALER);
    }

    /**
     * The two no-argument Handler instances bind to the looper of the constructing thread, so this
     * must run on a thread that has a Looper. Fetches and listener callbacks then run on that
     * thread, while sends run on the worker thread.
     */
    public LSIMClient(int businessType) {
        mGetMessageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any message that arrives here, whatever its what, starts one fetch; getMessage
                // schedules the next fetch itself, which keeps the loop going.
                getMessage();
            }
        };

        mMessageReceiveHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null && msg.obj != null) {
                    MessageModel messageModel = (MessageModel) msg.obj;
                    // The joined flag is read at delivery time, not when MessageThread posted, so
                    // messages still queued after quitChatRoom are dropped, and so is everything
                    // when no listener is set.
                    if (mIsJoinRoom && mOnReceiveMessageListener != null) {
                        mOnReceiveMessageListener.onReceiveMessage(messageModel);
                    }
                }
            }
        };

        // Fixed for the life of the instance; sendMessage and getMessage compare it with
        // TASK_ROBOT to pick their servants.
        taskType = businessType;

        // A single worker thread runs the sends one at a time, in the order they were posted.
        HandlerThread workThread = new HandlerThread("IPC_WORK");
        workThread.start();
        mWorkHandler = new Handler(workThread.getLooper());
    }
    //endregion

    public void registerMessageType(Class<? extends MessageContent> messageClass) throws InstantiationException, IllegalAccessException {
        // Adds a type beyond those registered in the static block; the exceptions from
        // MessageFactory reach the caller.
        MessageFactory.registerMessageType(messageClass);
    }

    //region connect
    /**
     * 建立与服务器的连接，不用token.
     *
     * @param userId
     * @param connectCallBack
     */
    public void connect(String userId, LSIMClientConnectCallBack connectCallBack) {
        // Resetting the cursor to "0" makes the next fetch start from the beginning and lets
        // setOldestMessageId take effect again. The callback runs synchronously with null, mToken
        // keeps any earlier value, and polling does not start here.
        mOldestMessageId = "0";
        mUserId = userId;
        mIsJoinRoom = true;
        connectCallBack.onSuccess(null);
    }

    /**
     * 建立与服务器的连接，使用token 请求.
     *
     * @param userId
     * @param userToken
     * @param connectCallBack
     */
    public void connect(String userId, String userToken, LSIMClientConnectCallBack connectCallBack) {
        // The room counts as joined before the token arrives; the callback is kept and answered
        // later from getToken's listener.
        mOldestMessageId = "0";
        mUserId = userId;
        mIsJoinRoom = true;
        mClientConnectCallBack = connectCallBack;
        // Sends that run before this request succeeds pass the previous mToken, which is null on a
        // fresh instance.
        getToken(userToken);
    }
    //endregion

    //region getToken/getUserId/setTargetId/getTargetId/setOldestMessageId
    /**
     * 获取Token，初始化连接IM系统使用
     */
    public String getToken() {
        // Returns null until a getToken request has succeeded.
        return mToken;
    }

    /***
     * 获取当前用户ID
     * @return
     */
    public String getUserId() {
        return mUserId;
    }

    /**
     * 客户端与目标连接对话方ID
     * @param targetId
     */
    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    /**
     * 获取连接对话方ID
     * @return
     */
    public String getTargetId() {
        return mTargetId;
    }

    /**
     * 设置获取消息的开始点
     * 仅在尚未记录开始点时生效
     *
     * @param oldestMessageId
     */
    public void setOldestMessageId(String oldestMessageId) {
        // Applies only while the cursor is empty or "0", which is the state right after connect or
        // after a fetch that answered 0. Example: after connect, setOldestMessageId("500") sets
        // the cursor, and a later setOldestMessageId("600") is ignored.
        if (TextUtils.isEmpty(mOldestMessageId) || mOldestMessageId.equals("0")) {
            mOldestMessageId = oldestMessageId;
        }
    }
    //endregion

    //region quitChatRoom
    /**
     * 退出IM系统房间通信，停止消息拉取Handler
     *
     * @param chatRoomCallBack
     */
    public void quitChatRoom(LSIMClientChatRoomCallBack chatRoomCallBack) {
        // The flag is cleared first so the receive handler already drops pending deliveries, and
        // then the fetch loop is stopped. The callback runs synchronously on the calling thread.
        mIsJoinRoom = false;
        stopGetMessageHandler();

        if (chatRoomCallBack != null) {
            chatRoomCallBack.onSuccess();
        }
    }
    //endregion

    //region disconnect
    public void disconnect(LSIMClientConnectCallBack callBack) {
        // Stops polling here, and quitChatRoom stops it again. The callback is answered before the
        // servants are cancelled.
        stopGetMessageHandler();
        quitChatRoom(null);
        if (callBack != null) {
            callBack.onSuccess(null);
        }

        if (mGetTokenServant != null) {
            // Setting the servants to null means a later fetch builds a new servant instead of
            // reusing a cancelled one.
            mGetTokenServant.cancel();
            mGetTokenServant = null;
        }
        if (mGetMessageServant != null) {
            mGetMessageServant.cancel();
            mGetMessageServant = null;
        }

        mOnReceiveMessageListener = null;
        mClientConnectCallBack = null;
        // Once this handler is null, any MessageThread that starts later skips delivery, because
        // it checks for a null handler.
        if (mMessageReceiveHandler != null) {
            mMessageReceiveHandler.removeCallbacksAndMessages(null);
            mMessageReceiveHandler = null;
        }
        // Sends already posted still run; the worker thread then ends.
        mWorkHandler.getLooper().quitSafely();
    }
    //endregion

    //region setOnReceiveMessageListener
    public void setOnReceiveMessageListener(LSIMOnReceiveMessageListener onReceiveMessageListener) {
        // Read each time a message is delivered, so replacing or clearing it affects messages that
        // are already queued.
        mOnReceiveMessageListener = onReceiveMessageListener;
    }
    //endregion

    //region sendMessage2
    /**
     * 发送消息――异步发送，不带token
     *
     * @param key
     * @param objectName
     * @param messageContent
     * @param messageCallBack
     */
    public void sendMessage2(final String key, final String objectName, final String messageContent, final LSIMClientMessageCallBack messageCallBack) {
        // Null or empty input is rejected synchronously on the calling thread; the error carries
        // the caller's key so the UI can match it.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(objectName) || TextUtils.isEmpty(messageContent)) {
            if (messageCallBack != null) {
                messageCallBack.onError(key, LSIMError.getError(LSIMError.TYPE_SEND_MESSAGE_NULL_ERROR));
            }

            return;
        }

        // Unlike sendMessage, this always uses AddMessageServant2 and passes a null token,
        // whatever the business type.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                AddMessageServant2 addMessageServant = new AddMessageServant2();
                addMessageServant.setTag(key);
                addMessageServant.addMessage(null, mUserId, mTargetId, objectName, messageContent, new ResponseListener<AddMessageModel>() {
                    @Override
                    public void onReceiveData(AddMessageModel addMessageModel, EDataFrom eDataFrom, Object o) {
                        // A send succeeds only when the return code is 0 and the result is
                        // present; any other reply collapses into error -5.
                        if (addMessageModel != null&& addMessageModel.getReturncode() == 0 && addMessageModel.getResult() != null) {
                            handlerSendMessageSuccess(key, addMessageModel.getResult(), messageCallBack);
                        } else {
                            handlerSendMessageFail(key, LSIMError.getError(LSIMError.TYPE_SEND_MESSAGE_ERROR), messageCallBack);
                        }
                    }

                    @Override
                    public void onFailure(AHError ahError, Object o) {
                        // Server error codes of 50000000 or more pass through with their own
                        // message, for example code 50000123 stays 50000123. Lower codes, or a
                        // null error, become the generic -5.
                        if (ahError != null && ahError.errorcode >= 50000000) {
                            handlerSendMessageFail(key, new LSIMError(ahError.errorcode, ahError.errorMsg), messageCallBack);
                        } else {
                            handlerSendMessageFail(key, LSIMError.getError(LSIMError.TYPE_SEND_MESSAGE_ERROR), messageCallBack);
                        }
                    }
                });
            }
        });
    }
    //endregion

    //region sendMessage
    /**
     * 发送消息――异步发送
     *
     * @param key
     * @param objectName
     * @param messageContent
     * @param messageCallBack
     */
    public void sendMessage(final String key, final String objectName, final String messageContent, final LSIMClientMessageCallBack messageCallBack) {
        // Same validation as sendMessage2: the error is reported at once and nothing is posted.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(objectName) || TextUtils.isEmpty(messageContent)) {
            if (messageCallBack != null) {
                messageCallBack.onError(key, LSIMError.getError(LSIMError.TYPE_SEND_MESSAGE_NULL_ERROR));
            }

            return;
        }

        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only TASK_ROBOT takes AddMessageServant2; every other type takes
                // AddMessageServant. A new servant is created for each send and tagged with the
                // key.
                IAddMessageServant addMessageServant = taskType == TASK_ROBOT ? new AddMessageServant2() : new AddMessageServant();
                addMessageServant.setTag(key);
                // mToken, mUserId and mTargetId are read when the runnable runs on the worker
                // thread, not when sendMessage was called.
                addMessageServant.addMessage(mToken, mUserId, mTargetId, objectName, messageContent, new ResponseListener<AddMessageModel>() {
                    @Override
                    public void onReceiveData(AddMessageModel addMessageModel, EDataFrom eDataFrom, Object o) {
                        if (addMessageModel != null
                                && addMessageModel.getReturncode() == 0 && addMessageModel.getResult() != null) {
                            handlerSendMessageSuccess(key, addMessageModel.getResult(), messageCallBack);
                        } else {
                            handlerSendMessageFail(key, LSIMError.getError(LSIMError.TYPE_SEND_MESSAGE_ERROR), messageCallBack);
                        }
                    }

                    @Override
                    public void onFailure(AHError ahError, Object o) {
                        // The same error mapping as in sendMessage2: codes of 50000000 or more
                        // keep the server's code and message.
                        if (ahError != null && ahError.errorcode >= 50000000) {
                            handlerSendMessageFail(key, new LSIMError(ahError.errorcode, ahError.errorMsg), messageCallBack);
                        } else {
                            handlerSendMessageFail(key, LSIMError.getError(LSIMError.TYPE_SEND_MESSAGE_ERROR), messageCallBack);
                        }
                    }
                });
            }
        });
    }
    //endregion

    //region private method
    /**
     * 调用接口，获取Token
     *
     * @param userToken
     */
    private void getToken(String userToken) {
        // The servant is created lazily and reused across connects until disconnect clears it.
        if (mGetTokenServant == null) {
            mGetTokenServant = new GetTokenServant();
        }

        mGetTokenServant.getToken(userToken, new ResponseListener<GetTokenModel>() {
            @Override
            public void onReceiveData(GetTokenModel getTokenModel, EDataFrom eDataFrom, Object o) {
                if (getTokenModel != null && getTokenModel.getReturncode() == 0 && getTokenModel.getResult() != null) {
                    // The token is stored before the callback runs, so the callback can already
                    // read it through getToken().
                    mToken = getTokenModel.getResult().getToken();
                    if (mClientConnectCallBack != null) {
                        mClientConnectCallBack.onSuccess(getTokenModel);
                    }
                } else {
                    if (mClientConnectCallBack != null) {
                        mClientConnectCallBack.onError(LSIMError.getError(LSIMError.TYPE_REQUEST_TOKEN_ERROR));
                    }
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                if (mClientConnectCallBack != null) {
                    // Only code 2050005 reaches the caller as an AHError, with its message
                    // replaced by a fixed text; all other failures become LSIMError -3.
                    if(ahError.errorcode == 2050005){
                        ahError.errorMsg = "登录状态已过期，请重新登录";
                        mClientConnectCallBack.onError(ahError);
                    }else {
                        mClientConnectCallBack.onError(LSIMError.getError(LSIMError.TYPE_REQUEST_TOKEN_ERROR));
                    }
                }
            }
        });
    }

    /**
     * 调用接口，从服务器获取消息
     */
    private void getMessage() {
        if (mGetMessageServant == null) {
            // Created once per instance, from taskType, and reused by every poll;
            // stopGetMessageHandler only cancels it, and only disconnect drops it.
            mGetMessageServant = taskType == TASK_ROBOT ? new GetMessageServant2() : new GetMessageServant();
        }

        // Sends the current cursor, so each fetch asks only for messages after the last position
        // returned.
        mGetMessageServant.getMessage(mToken, mUserId, mTargetId, mOldestMessageId, new ResponseListener<GetMessageModel>() {
            @Override
            public void onReceiveData(GetMessageModel getMessageModel, EDataFrom eDataFrom, Object o) {
                if (getMessageModel != null && getMessageModel.getReturncode() == 0 && getMessageModel.getResult() != null) {
                    GetMessageModel.ResultModel resultModel = getMessageModel.getResult();
                    List<MessageModel> messageList = resultModel.getMessageList();

                    // The cursor moves before delivery starts, so the next poll does not fetch the
                    // same batch again.
                    mOldestMessageId = String.valueOf(resultModel.getOldestMessageId());

                    // The next poll is scheduled for every outcome, including a bad reply and a
                    // failure, so fetching goes on until stopGetMessageHandler. The one-second
                    // wait counts from when the reply arrives.
                    startGetMessageHandler(1000);
                    handleReceiveMessage(messageList);
                } else {
                    startGetMessageHandler(1000);
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                startGetMessageHandler(1000);
            }
        });
    }

    /**
     * 消息发送成功，将结果返回到UI层
     *
     * @param key
     * @param messageModel
     * @param messageCallBack
     */
    private void handlerSendMessageSuccess(String key, MessageModel messageModel,
                                           LSIMClientMessageCallBack messageCallBack) {
        // Records messageId plus objectName for the successful send and keeps only the newest ten.
        // Example: the eleventh entry makes the size 11, so index 0, the oldest, is removed.
        if (messageModel != null) {
            if (messageModel.getObjectName() != null) {
                mMessageFlags.add(
                        messageModel.getMessageId() + messageModel.getObjectName());
            }

            // The trim runs even when nothing was added, but since each call adds at most one
            // entry, the list never grows past 10.
            if (mMessageFlags.size() > 10) {
                mMessageFlags.remove(0);
            }

            if (messageCallBack != null && messageModel != null) {
                // Runs on whatever thread the servant's listener uses; this method does not switch
                // threads.
                messageCallBack.onSuccess(key, messageModel);
            }
        }
    }

    /**
     * 消息发送失败，UI层处理失败错误
     *
     * @param key
     * @param errorCode
     * @param messageCallBack
     */
    private void handlerSendMessageFail(String key, LSIMError errorCode, LSIMClientMessageCallBack messageCallBack) {
        // Forwards the key and error unchanged; without a callback, the failure is dropped
        // silently.
        if (messageCallBack != null) {
            messageCallBack.onError(key, errorCode);
        }
    }

    /**
     * 处理接收消息，循环发送至UI层
     *
     * @param messageList
     */
    private void handleReceiveMessage(List<MessageModel> messageList) {
        // An empty or null batch ends here, so no task is submitted.
        if (messageList == null || messageList.isEmpty()) {
            return;
        }

        if (messageList != null && !messageList.isEmpty()) {
            // Sorts the list from the reply in place, oldest first. Collections.sort is stable, so
            // messages with the same time keep the server's order.
            Collections.sort(messageList, new Comparator<MessageModel>() {
                @Override
                public int compare(MessageModel lhs, MessageModel rhs) {
                    int sort = 0;
                    if (lhs.getReceivedTime() > rhs.getReceivedTime()) {
                        sort = 1;
                    } else if (lhs.getReceivedTime() == rhs.getReceivedTime()) {
                        sort = 0;
                    } else if (lhs.getReceivedTime() < rhs.getReceivedTime()) {
                        sort = -1;
                    }

                    return sort;
                }
            });

            // Integer division spreads a batch over about one second. Example: 3 messages give 333
            // ms each and 999 ms in total; more than 1000 messages give a delay of 0.
            long delay = 1000 / messageList.size();

            // The pacing sleeps run on a pool thread, so neither the looper thread nor the fetch
            // loop waits for them.
            AHThreadPoolExecutor.getInstance().submit(new MessageThread(delay, messageList));
        }
    }

    /**
     * 开启消息获取定时器
     *
     * @param delayMillis
     */
    public void startGetMessageHandler(long delayMillis) {
        // Removing the pending what-100 message first leaves at most one scheduled poll, and the
        // newest delay wins. Example: calling with 1000 and then with 0 runs only the poll with 0.
        Message message = new Message();
        message.what = 100;
        mGetMessageHandler.removeMessages(100);
        mGetMessageHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * 停止消息获取定时器
     */
    public void stopGetMessageHandler() {
        // Clears every pending message and callback on the poll handler, not only what 100, and
        // drops a fetch still in flight, whose answer would schedule the next poll.
        mGetMessageHandler.removeCallbacksAndMessages(null);
        // The servant is cancelled but kept, so the next startGetMessageHandler reuses it.
        if (mGetMessageServant != null) {
            mGetMessageServant.cancel();
        }
    }

    /**
     * Carries one sorted batch and its per-message delay, and turns the batch into handler
     * messages spaced evenly in time.
     */
    private class MessageThread implements Runnable {
        long delay;
        List<MessageModel> messageList;

        public MessageThread(long delay, List<MessageModel> messageList) {
            this.delay = delay;
            this.messageList = messageList;
        }

        @Override
        public void run() {
            if (messageList == null || messageList.isEmpty()) {
                return;
            }

            // Read once: disconnect may null the field while this loop sleeps.
            Handler receiveHandler = mMessageReceiveHandler;
            // The null check on the local copy skips the whole batch when disconnect happened
            // before this task started.
            if (messageList != null && !messageList.isEmpty() && receiveHandler != null) {
                int size = messageList.size();
                for (int i = 0; i < size; i++) {
                    MessageModel messageModel = messageList.get(i);
                    Message message = new Message();
                    message.what = 0;
                    message.obj = messageModel;
                    // Delivery runs on the receive handler's looper thread, where the joined flag
                    // and the listener are checked.
                    receiveHandler.sendMessage(message);

                    try {
                        // The sleep also follows the last message, so one task lasts about size
                        // times delay. An interrupt is printed, and the loop moves on to the next
                        // message.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    //endregion

    //region interface
    /**
     * IM系统与服务器连接返回接口
     */
    public interface LSIMClientConnectCallBack {
        /**
         * From the connect without a token this receives null; from the token request it receives
         * the full model.
         */
        void onSuccess(GetTokenModel getTokenModel);

        /**
         * Within this class, used only for error code 2050005 from the token request, with its
         * message replaced.
         */
        void onError(AHError ahError);

        /**
         * Receives LSIMError -3 when the token reply is unusable or the request fails with any
         * other code.
         */
        void onError(LSIMError errorCode);
    }

    /**
     * IM系统处理消息发返回接口
     */
    public interface LSIMClientMessageCallBack {
        /**
         * The key is the one passed to sendMessage or sendMessage2, returned so the caller can
         * match the reply to its send.
         */
        void onSuccess(String key, MessageModel messageModel);

        void onError(String key, LSIMError errorCode);
    }

    /**
     * IM系统房间回调接口
     */
    public interface LSIMClientChatRoomCallBack {
        /**
         * Called synchronously from quitChatRoom once the joined flag is cleared and polling has
         * stopped.
         */
        void onSuccess();

        void onError(LSIMError errorCode);
    }

    /**
     * IM系统HANDLER 消息循环接收返回接口
     */
    public interface LSIMOnReceiveMessageListener {
        /**
         * Called on the receive handler's looper thread, once per message, oldest first within
         * each batch.
         */
        void onReceiveMessage(MessageModel messageModel);
    }
    //endregion
}
