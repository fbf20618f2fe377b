/*
 * Car card tied to a dealer, with the same shape as CarCardMessage under different field names:
 * series and spec ids, names and images, price and extra text. Names are read through
 * IGetAndSpecInfo as well as through deprecated getters over the same fields.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import android.text.TextUtils;

/**
 * description 经销下的车卡
 */
public class DealerCarCardMessage extends BaseMessage implements IGetAndSpecInfo {
    private int dealerId = 0;
    private int carSeriesId = 0;
    private int carSpecsId = 0;
    private String seriesName = "";
    private String specsName = "";
    private String seriesImageUrl = "";
    private String specsImageUrl = "";
    private String price = "";
    private String extra = "";

    @Override
    public String getObjectName() {
        return "AHLS:DealerCarCardMsg";
    }


    @Override
    public int getCarSeriesId() {
        return carSeriesId;
    }


    @Override
    public int getCarSpecsId() {
        return carSpecsId;
    }


    public String getSeriesImageUrl() {
        // Prefers the spec image when it is non-empty (null counts as empty), else returns the
        // series image.
        return TextUtils.isEmpty(specsImageUrl) ? seriesImageUrl : specsImageUrl;
    }

    @Deprecated
    public String getSeriesName() {

        return seriesName;
    }

    @Deprecated
    public String getSpecsName() {
        return specsName;

    }

    @Override
    public String getCarSeriesName() {
        return seriesName;
    }

    @Override
    public String getCarSpecsName() {
        return specsName;
    }

    public String getSeriesTransparentImg() {
        // Falls back from the transparent image to the spec image, then to the series image.
        return TextUtils.isEmpty(seriesTransparentImg) ? getSeriesImageUrl() : seriesTransparentImg;
    }

    private String seriesTransparentImg;

    public String getPrice() {
        return price;
    }
}
