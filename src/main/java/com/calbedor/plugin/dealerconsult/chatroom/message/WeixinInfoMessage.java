/*
 * Content the user sends a dealer with a WeChat id. It has setters only; the strings start as ""
 * and dealerId as 0.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 用户提交给经销商的微信号
 */
public class WeixinInfoMessage extends BaseMessage {
    private int dealerId;
    private String number = "";
    private String content = "";

    @Override
    public String getObjectName() {
        return ObjectName.WEIXININFO;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
