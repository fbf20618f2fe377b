/*
 * Adds a custom name, map coordinates, a scene image and a sort string to the dealer-for-more
 * record; all are read-only, and the parent's display overrides still apply.
 */
package com.calbedor.plugin.dealerconsult.model;

public class DealerInfoMore2Result extends DealerInfoForMoreResult{
    private String dealerCustomName;
    /**
     * Coordinates that were never loaded stay at 0.0.
     */
    private double longitude;
    private double latitude;
    private String outScenceImg;
    private String compositeSort;

    public String getDealerCustomName() {
        return dealerCustomName;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getOutScenceImg() {
        return outScenceImg;
    }

    public String getCompositeSort() {
        return compositeSort;
    }
}
