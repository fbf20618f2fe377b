/*
 * Gives a scheme string for messages that support jumping elsewhere.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 可跳转接口
 */
public interface ISchemeTransition {
    String getScheme();
}
