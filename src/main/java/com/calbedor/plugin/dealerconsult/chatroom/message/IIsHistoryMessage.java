/*
 * Lets a message be marked as history and queried for that flag.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 接口：是否是历史消息
 */
public interface IIsHistoryMessage {
    void setIsHistorical(boolean isHistorical);

    boolean isHistorical();
}
