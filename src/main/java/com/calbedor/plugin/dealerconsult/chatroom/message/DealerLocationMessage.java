/*
 * Message content that sends a dealer's position. Longitude and latitude are kept as text, not as
 * numbers, and both start as "" until their setters are called.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 用户查看经销商位置
 */
public class DealerLocationMessage extends BaseMessage {
    private String longitude = "";
    private String latitude = "";

    @Override
    public String getObjectName() {
        return ObjectName.DEALERLOCATION;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
