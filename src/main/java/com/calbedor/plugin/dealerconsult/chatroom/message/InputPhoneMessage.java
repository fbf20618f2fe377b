/*
 * Form content that asks the user for a phone number. Its one int state covers both outcomes: 0
 * means still open, 1 submitted and 2 refused. The IStateSaved methods read or write that same
 * field, so isSubmit, isRefuse and getSavedState always agree.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 经销商请求用户留电话的表单
 */
public class InputPhoneMessage extends BaseMessage implements IStateSaved {
    private String phone = "";
    /**
     * 隐私电话：经销商忙碌时请求电话，号码中间四位打码显示
     */
    private boolean secret;
    private int state;//表单提交状态 1--已提交 2--拒绝

    @Override
    public String getObjectName() {
        return ObjectName.INPUTPHONE;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isSecret() {
        return secret;
    }

    @Override
    public boolean isSubmit() {
        return state == 1;
    }

    @Override
    public void setSubmit(boolean submit) {
        state = 1;
    }

    @Override
    public boolean isRefuse() {
        return state == 2;
    }

    @Override
    public void setRefuse(boolean refuse) {
        state = 2;
    }

    /**
     * Gives the raw state so that it can be stored and later handed back to setSavedState.
     */
    @Override
    public int getSavedState() {
        return state;
    }

    @Override
    public void setSavedState(int state) {
        // Sets the raw value without checks, so any int is accepted. A value other than 1 or 2
        // makes both isSubmit and isRefuse false.
        this.state = state;
    }
}
