/*
 * Car card payload tagged SENDCARCARD that names a dealer, series and spec by id and carries an
 * image, a name, a display price string and an extra string. getSeriesTransparentImg falls back to
 * the plain image, so callers get imageUrl when no transparent image was set.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import android.text.TextUtils;

public class SendCarCardMessage extends BaseMessage{
    @Override
    public String getObjectName() {
        return ObjectName.SENDCARCARD;
    }

    private int dealerId = 0;
    private int carSeriesId = 0;
    private int carSpecsId = 0;
    private String imageUrl = "";
    /**
     * Has no default, unlike the other strings, so it starts null and getSeriesTransparentImg
     * returns imageUrl until it is set to a non-empty value.
     */
    private String seriesTransparentImg;

    private String name = "";
    private String price = "";
    private String extra = "";

    public int getDealerId() {
        return dealerId;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public int getCarSeriesId() {
        return carSeriesId;
    }

    public void setCarSeriesId(int carSeriesId) {
        this.carSeriesId = carSeriesId;
    }

    public int getCarSpecsId() {
        return carSpecsId;
    }

    public void setCarSpecsId(int carSpecsId) {
        this.carSpecsId = carSpecsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSeriesTransparentImg() {
        return TextUtils.isEmpty(seriesTransparentImg)? imageUrl:seriesTransparentImg;
    }

    public void setSeriesTransparentImg(String seriesTransparentImg) {
        this.seriesTransparentImg = seriesTransparentImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
