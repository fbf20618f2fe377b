/*
 * Fallback message content that has no fields and always reports the type name AHLS:unknown.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * 未知类型消息
 */
public class UnknownMessage extends MessageContent {

    public UnknownMessage() {
    }


    /**
     * 获取消息类型名。
     *
     * @return 消息类型名。
     */
    @Override
    public String getObjectName() {
        return "AHLS:unknown";
    }
}
