/*
 * Base for chat messages that carry a sender identity: its constructor stamps each new message
 * with the device id, the current static source id and a fixed platform string.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;

/**
 * description 基类消息
 */
public abstract class BaseMessage extends MessageContent {
    private String sourceId = "";

    public BaseMessage() {
        deviceId = AHDeviceUtils.getDeviceId(PluginContext.getInstance().getContext());
        // Copies the static value at construction, so later changes to sourceid_temp only affect
        // messages built afterwards.
        sourceId = sourceid_temp;
    }

    /**
     * 唯一标识 设备Id
     */
    private String deviceId = "";
    public static String sourceid_temp = "";

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    private String platform = "app_im_android";

}
