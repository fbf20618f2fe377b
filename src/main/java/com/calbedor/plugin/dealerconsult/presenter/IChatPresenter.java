package com.calbedor.plugin.dealerconsult.presenter;

import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;

/**
 * Chat actions: set the user, and resend text or image messages.
 */
public interface IChatPresenter {

    void setUser();


    void resendMessage(String messageId, String conversationType, String content);


    void resendImageMessage(MessageModel messageModel);
}
