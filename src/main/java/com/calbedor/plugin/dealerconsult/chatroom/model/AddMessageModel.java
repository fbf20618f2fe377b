/*
 * Response bean for a sent message. returncode is -1 unless a value is set, and result holds the
 * stored MessageModel.
 */
package com.calbedor.plugin.dealerconsult.chatroom.model;

/**
 * Answer to addMessage: the message as the server stored it.
 */
public class AddMessageModel {
    private int returncode = -1;
    private String message;
    private MessageModel result;

    public int getReturncode() {
        return returncode;
    }

    public MessageModel getResult() {
        return result;
    }
}
