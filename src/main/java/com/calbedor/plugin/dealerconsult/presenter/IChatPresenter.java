/*
 * Declares chat operations for setting the user and resending a message, either as a text payload
 * by key and object name or as an image message model.
 */
package com.calbedor.plugin.dealerconsult.presenter;

import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;

public interface IChatPresenter {

    void setUser();


    void resendMessage(String key, String objectName, String messageContent);


    void resendImageMessage(MessageModel messageModel);
}
