/*
 * Adds the phone shown for calls and the dealer's coordinates to DealerInfo, with getters only.
 * The coordinates are doubles that default to 0.0, while DealerLocationMessage carries them as
 * strings.
 */
package com.calbedor.plugin.dealerconsult.model;

/**
 * A dealer's base info for the chat room: the phone shown for calls and the dealer's position.
 */
public class DealerInfoModel extends DealerInfo {
    private String showPhone;
    private double longitude;
    private double latitude;

    public String getShowPhone() {
        return showPhone;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
