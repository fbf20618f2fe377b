/*
 * Content sent when the user declines a request. It carries a type code and a text, and desc
 * starts as "".
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 用户拒绝提交信息
 */
public class RefuseSubmitMessage extends BaseMessage {
    /**
     * 1 拒绝提交电话号，2 拒绝提交微信号，3 拒绝预约试驾，4 拒绝提交隐藏电话号
     */
    private int type;
    private String desc = "";

    @Override
    public String getObjectName() {
        return ObjectName.REFUSESUBMIT;
    }

    /**
     * No check is made, so values other than the 1 to 4 listed above are stored as they are.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
