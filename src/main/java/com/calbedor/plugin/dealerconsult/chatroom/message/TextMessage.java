/*
 * Plain text content with an optional extra string. Both fields start as "".
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 文本消息
 */
public class TextMessage extends BaseMessage {
    private String content = "";
    /**
     * JSON of a MessageExtra.
     */
    private String extra = "";

    @Override
    public String getObjectName() {
        return ObjectName.TXT;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Expects the JSON text of a MessageExtra, and stores it without checking it.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
