/*
 * Holds an error code and message for the chat client. getError builds a new instance for one of
 * the five negative type constants with its fixed text, and LSIMClient also builds instances
 * directly from server codes of 50000000 or more.
 */
package com.calbedor.plugin.dealerconsult.chatroom;

public class LSIMError {
    public static final int TYPE_UNKNOW_ERROR = -1;
    public static final int TYPE_PARAMETER_ERROR = -2;
    public static final int TYPE_REQUEST_TOKEN_ERROR = -3;
    public static final int TYPE_SEND_MESSAGE_NULL_ERROR = -4;
    public static final int TYPE_SEND_MESSAGE_ERROR = -5;

    /**
     * Either one of the negative TYPE constants or a server error code that was passed through;
     * both use the same field.
     */
    private int code;
    private String msg;

    public LSIMError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Each call returns a new object, so changing it through the setters affects no other caller.
     * Example: getError(-7) matches no case and yields code -1 with the unknown-error text.
     */
    public static LSIMError getError(int type) {
        LSIMError errorCode;

        switch (type) {
            case TYPE_UNKNOW_ERROR:
                errorCode = new LSIMError(TYPE_UNKNOW_ERROR, "未知错误");
                break;
            case TYPE_PARAMETER_ERROR:
                errorCode = new LSIMError(TYPE_PARAMETER_ERROR, "参数错误");
                break;
            case TYPE_REQUEST_TOKEN_ERROR:
                errorCode = new LSIMError(TYPE_REQUEST_TOKEN_ERROR, "请求token错误");
                break;
            case TYPE_SEND_MESSAGE_NULL_ERROR:
                errorCode = new LSIMError(TYPE_SEND_MESSAGE_NULL_ERROR, "发送消息为null错误");
                break;
            case TYPE_SEND_MESSAGE_ERROR:
                errorCode = new LSIMError(TYPE_SEND_MESSAGE_ERROR, "发送消息错误");
                break;
            default:
                errorCode = new LSIMError(TYPE_UNKNOW_ERROR, "未知错误");
                break;
        }

        return errorCode;
    }
}
