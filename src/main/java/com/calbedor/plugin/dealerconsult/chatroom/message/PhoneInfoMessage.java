/*
 * Content the user sends a dealer with a phone number. It has setters only, so its values leave
 * the object just in its serialized form. The strings start as "", dealerId starts as 0 and secret
 * starts as false.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 用户提交给经销商的电话
 */
public class PhoneInfoMessage extends BaseMessage {
    private int dealerId;
    private String number = "";
    private String content = "";
    private boolean secret;
    private String IP = "";

    @Override
    public String getObjectName() {
        return ObjectName.PHONEINFO;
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

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }
}
