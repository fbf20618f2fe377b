/*
 * Pairs the presenter and view interfaces for the robot chat screen. The view drives connecting,
 * sending questions or submitted info and fetching recommended questions through IPresenter. The
 * presenter reports back through IConsultView callbacks. IPresenter also takes onDestroy from
 * BasePresenter and the chat calls of IChatPresenter.
 */
package com.calbedor.plugin.dealerconsult.presenter;

import android.support.annotation.NonNull;

import com.calbedor.plugin.dealerconsult.chatroom.message.AskIMQuestionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SubmitInfoToIMMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.model.RecommendQuestionResult3;
import com.calbedor.plugin.dealerconsult.model.SimpleCarEntity;

import java.util.List;

public interface ConsultIMRobotContract {
    interface IPresenter extends BasePresenter, IChatPresenter {
        void startConnect();

        void sendSubmitInfoToIMMessage(@NonNull SubmitInfoToIMMessage messageContent);

        void sendQuestion(AskIMQuestionMessage questionMessageContent);

        void getRecommendQuestion(int seriesId);
    }

    interface IConsultView {

        void onConnectSuccess();

        void onHistoryMessageSuccess(boolean canLoadMore, List<MessageModel> messageList);

        void onHistoryMessageFail();

        void onSendMessage(MessageModel messageModel);

        /**
         * originId is the key the message was sent under, so the view can match the result to the
         * pending entry it received in onSendMessage.
         */
        void onSendMessageSuccess(String originId, MessageModel messageModel);

        void onSendMessageFail(String originId, String errorMsg);

        void onReceiveMessage(MessageModel receiveMessage);

        /**
         * The presenter passes null here when the request fails or returns no usable result.
         */
        void onQuestionResult(RecommendQuestionResult3 recommendQuestionResult);

        void onCarInfoReceived(SimpleCarEntity carInfo);

    }
}
