/*
 * Saved submit or refuse state for form messages, as boolean flags and as one raw int value.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 保存的数据状态接口
 */
public interface IStateSaved {
    boolean isSubmit();

    void setSubmit(boolean submit);

    boolean isRefuse();

    void setRefuse(boolean refuse);

    int getSavedState();

    void setSavedState(int state);

}
