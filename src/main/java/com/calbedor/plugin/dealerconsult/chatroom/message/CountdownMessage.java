/*
 * Text message with a countdown. computeRemainingTime turns the stored end and current times into
 * whole seconds for display, and needCountdown tells whether any seconds remain.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 倒计时消息
 */
public class CountdownMessage extends TextMessage {
    private int remainingSeconds;//剩余秒数
    private long endTime;//结束时间  毫秒
    private long startTime;//开始时间  毫秒
    private boolean isTicking;//是否正在计时，用于判断是否重复计时
    private long currentTime;//系统当前时间. 毫秒

    @Override
    public String getObjectName() {
        return "AHLS:CountdownMsg";
    }

    /**
     * 用于app展示的剩余秒数
     */
    public int getRemainingTime() {
        return remainingSeconds;
    }

    /**
     * Works in milliseconds, rounds down to whole seconds, then clamps to 0..300. For example,
     * 90,500 ms left gives 90, and 400,000 ms gives 400, which is capped to 300.
     */
    public void computeRemainingTime() {
        if (currentTime >= endTime) {//已到结束时间
            remainingSeconds = 0;
        } else {
            remainingSeconds = (int)(endTime - currentTime) / 1000;
        }
        if (remainingSeconds < 0) {
            remainingSeconds = 0;
        }
        if (remainingSeconds > 5 * 60) {
            remainingSeconds = 5 * 60;
        }
    }

    public boolean isTicking() {
        return isTicking;
    }

    public void setTicking(boolean ticking) {
        isTicking = ticking;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    /**
     * True only for one second or more, so 0 after clamping means there is nothing to count.
     */
    public boolean needCountdown() {
        return remainingSeconds >= 1;
    }
}
