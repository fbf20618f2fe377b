/*
 * Dealer record for a series and a city, with distance, sales phone, and local and recommend
 * flags.
 */
package com.calbedor.plugin.dealerconsult.model;

public class DealerInfoResult extends DealerInfo {
    private int seriesId;
    private int cityId;
    private String headerLogo;
    private int isLocal;

    private int isRecommend;

    public String getDistance() {
        return distance;
    }

    private String distance;

    public String getAppSellPhone() {
        return appSellPhone;
    }

    private String appSellPhone;

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public int getCityId() {
        return cityId;
    }

    public boolean isLocal() {
        // Only the exact value 1 counts; 0, 2 and -1 all give false.
        return isLocal == 1;
    }
    @Override
    public String getDealerImg() {
        // Returns headerLogo in place of the inherited dealerImg, so an unset headerLogo yields
        // null even when dealerImg is set.
        return headerLogo;
    }

    public boolean isRecommend() {
        return isRecommend == 1;
    }


}
