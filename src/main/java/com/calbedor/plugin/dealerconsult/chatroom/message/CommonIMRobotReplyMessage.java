/*
 * Robot reply that reuses all of ConsultOtherPriceMessage's fields and logic under its own type
 * name.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 公共机器人消息
 */
public class CommonIMRobotReplyMessage extends ConsultOtherPriceMessage {
    @Override
    public String getObjectName() {
        return "AHLS:CommonIMRobotReplyMsg";
    }
}
