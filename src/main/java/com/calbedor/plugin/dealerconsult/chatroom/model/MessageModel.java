/*
 * getMessageContent parses content lazily, on first use. It tries at most once, because
 * contentParsed is set before parsing starts, and it never throws for bad content. setChatMessage
 * replaces the parsed object, and from then on getMessageContent returns the object it was given.
 * The transient fields hold state that exists only on this device and is left out of serialization
 * that honours the modifier.
 */
package com.calbedor.plugin.dealerconsult.chatroom.model;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.plugin.dealerconsult.chatroom.LSIMClient;
import com.calbedor.plugin.dealerconsult.chatroom.MessageFactory;
import com.calbedor.plugin.dealerconsult.chatroom.message.MessageContent;

/**
 * One chat message as the IM server stores it. content is the JSON text of the message content;
 * getMessageContent turns it into the content object of the registered type once and keeps it, so
 * changes made to that object stay with the message. Locally built messages set the object
 * directly with setChatMessage.
 */
public class MessageModel {

    static {
        // The message types are registered when LSIMClient loads. Models parsed before any chat
        // was opened (conversation list, dealer list) need them too.
        try {
            // Class.forName loads and initialises the class, which runs its static initialisers.
            // If the class is not found, only the stack trace is printed, and MessageModel still
            // loads.
            Class.forName(LSIMClient.class.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private int messageId;
    private String objectName;
    private String content;
    private String senderUserId;
    private String targetId;
    /**
     * Local send time as text; also the key that matches a send result to its placeholder.
     */
    private String sentTime;
    /**
     * "0" sending, "1" sent, "-1" failed.
     */
    private String sentStatus;
    private long receivedTime;
    private String extra;

    private transient MessageContent chatMessage;
    /**
     * Marks that a parse was tried. Without it, content that is empty or fails to parse would be
     * parsed again on every call.
     */
    private transient boolean contentParsed;
    /**
     * Row flag for showing the time label; it is false until setShowTime is called.
     */
    private transient boolean showTime;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * The object given to setChatMessage, otherwise the content parsed once through MessageFactory;
     * null when there is no content or it cannot be parsed.
     */
    public MessageContent getMessageContent() {
        // The null check means an object given to setChatMessage is never overwritten by parsing.
        // Calling setChatMessage(null) after a parse makes this method return null, because
        // contentParsed stays true.
        if (chatMessage == null && !contentParsed) {
            contentParsed = true;
            // An empty objectName or empty content still counts as parsed, so this model keeps
            // returning null.
            if (!TextUtils.isEmpty(objectName) && !TextUtils.isEmpty(content)) {
                try {
                    chatMessage = MessageFactory.contentJsonToMessageContent(objectName, content);
                } catch (RuntimeException e) {
                    Log.w("MessageModel", "content of " + objectName + " not parsed", e);
                }
            }
        }
        return chatMessage;
    }

    public void setChatMessage(MessageContent chatMessage) {
        this.chatMessage = chatMessage;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSentTime() {
        return sentTime;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public String getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(String sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
