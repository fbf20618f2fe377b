/*
 * Shared get and set for a message's main text, called greetings.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 消息内容方法统一接口
 */
public interface IMessageContentMethods {
    String getGreetings();

    void setGreetings(String greetings);
}
