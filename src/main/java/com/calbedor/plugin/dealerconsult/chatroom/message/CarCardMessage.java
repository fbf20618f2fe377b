/*
 * Describes a car card in the chat: dealer id, series and spec ids and names, images, price and
 * extra text. Its IGetAndSpecInfo name getters read the same fields as the deprecated getName and
 * getSpecName. The image getters fall back step by step, so the most specific non-empty picture is
 * returned first.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import android.text.TextUtils;

/**
 * description 车卡消息
 */
public class CarCardMessage extends BaseMessage implements IGetAndSpecInfo {
    private int dealerId = 0;
    private int carSeriesId = 0;
    private int carSpecsId = 0;
    private String imageUrl = "";
    private String name = "";
    private String specName = "";
    private String specImageUrl = "";
    private String price = "";


    /**
     * Type name for a plain car card, distinct from the dealer car card.
     */
    @Override
    public String getObjectName() {
        return "AHLS:CarCardMsg";
    }

    public int getDealerId() {
        return dealerId;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    @Override
    public int getCarSeriesId() {
        return carSeriesId;
    }

    public void setCarSeriesId(int carSeriesId) {
        this.carSeriesId = carSeriesId;
    }

    @Override
    public int getCarSpecsId() {
        return carSpecsId;
    }

    public void setCarSpecsId(int carSpecsId) {
        this.carSpecsId = carSpecsId;
    }

    public String getImageUrl() {
        // Returns specImageUrl when it is non-empty, else imageUrl; for example, specImageUrl ""
        // with imageUrl "a.png" gives "a.png". TextUtils.isEmpty treats null the same as "".
        return TextUtils.isEmpty(specImageUrl) ? imageUrl : specImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Deprecated
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Deprecated
    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }


    @Override
    public String getCarSeriesName() {
        // Reads the same field as the deprecated getName, so moving callers to this method returns
        // the same value.
        return name;
    }

    @Override
    public String getCarSpecsName() {
        return specName;
    }


    public void setSpecImageUrl(String specImageUrl) {
        this.specImageUrl = specImageUrl;
    }

    public String getSeriesTransparentImg() {
        // Falls back in three levels: the transparent image if it is set, else the spec image,
        // else the series image URL.
        return TextUtils.isEmpty(seriesTransparentImg) ? getImageUrl() : seriesTransparentImg;
    }

    public void setSeriesTransparentImg(String seriesTransparentImg) {
        this.seriesTransparentImg = seriesTransparentImg;
    }

    private String seriesTransparentImg;

    private boolean intention;

    public void setIntention(boolean intention) {
        this.intention = intention;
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

    private String extra = "";
}
