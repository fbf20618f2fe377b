/*
 * Single shared method by which a message exposes its title.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 获取消息title方法统一接口
 */
public interface IGetMessageTitle {

    public String getTitle();
}
