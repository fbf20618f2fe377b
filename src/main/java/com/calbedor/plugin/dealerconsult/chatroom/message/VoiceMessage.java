/*
 * Content with no fields of its own; only its VOICE object name tells it apart.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 语音消息，只登记类型，不展示内容
 */
public class VoiceMessage extends BaseMessage {

    @Override
    public String getObjectName() {
        return ObjectName.VOICE;
    }
}
