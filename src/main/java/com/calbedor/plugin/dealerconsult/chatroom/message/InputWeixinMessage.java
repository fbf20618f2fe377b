/*
 * Form content that asks the user for a WeChat id. It keeps the same single int state as
 * InputPhoneMessage: 0 open, 1 submitted, 2 refused. The submit and refuse methods and the
 * saved-state methods all read or change that one field.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 经销商请求用户留微信号的表单
 */
public class InputWeixinMessage extends BaseMessage implements IStateSaved {
    private String weixin = "";
    private int state;//表单提交状态 1--已提交 2--拒绝

    @Override
    public String getObjectName() {
        return ObjectName.INPUTWEIXIN;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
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

    @Override
    public int getSavedState() {
        return state;
    }

    @Override
    public void setSavedState(int state) {
        // No range check is made, so a value other than 1 or 2 leaves the form neither submitted
        // nor refused.
        this.state = state;
    }
}
