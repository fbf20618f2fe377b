/*
 * Generic response wrapper holding a return code, a message and a typed result.
 */
package com.calbedor.plugin.dealerconsult.model;

public class NetModel<T> extends BaseModel{
    public static final int SUCCESS = 0;
    /**
     * Starts at -1, so isSuccess stays false until a code of 0 is loaded.
     */
    public int returncode = -1;
    public String message;
    public T result;

    public int getReturnCode() {
        return returncode;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T res) {
        result = res;
    }

    public boolean isSuccess() {
        return returncode == SUCCESS;
    }
}
