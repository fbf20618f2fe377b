/*
 * Carries summary bargain data (show flags, titles, series, spec and lowest prices) and inherits
 * getFormattedStr for wrapping fields in font tags. Apart from buttonIsShow, seriesName, seriesImg
 * and formattedTitle, every field is read-only and holds whatever was loaded into it.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.io.Serializable;

public class BargainInfo extends BargainBasic implements Serializable {
    /**
     * Flags are kept as raw ints and returned unchanged; no getter here turns them into booleans.
     */
    private int isShow;
    private int buttonIsShow;
    private String title;
    private String buttonTitle;

    private int seriesId;
    private int specId;

    private float lowestDealPrice;
    private float priceDifference;
    private String priceDifferencePercentage;

    private String seriesName;
    private String seriesImg;
    /**
     * Not derived from title in this class; it stays null until setFormattedTitle is called.
     */
    private String formattedTitle;
    private float lowestSalerPrice;
    /**
     * Stored apart from the float prices; nothing here keeps lowestDealPriceInt in step with
     * lowestDealPrice, or lowestSalerPriceInt with lowestSalerPrice.
     */
    private int lowestDealPriceInt;

    private int lowestSalerPriceInt;

    public int getIsShow() {
        return isShow;
    }

    public int getButtonIsShow() {
        return buttonIsShow;
    }

    public void setButtonIsShow(int buttonIsShow) {
        this.buttonIsShow = buttonIsShow;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getSpecId() {
        return specId;
    }

    public String getSeriesImg() {
        return seriesImg;
    }

    public void setSeriesImg(String seriesImg) {
        this.seriesImg = seriesImg;
    }

    public float getLowestDealPrice() {
        return lowestDealPrice;
    }

    public float getLowestSalerPrice() {
        return lowestSalerPrice;
    }

    public float getPriceDifference() {
        return priceDifference;
    }

    public String getPriceDifferencePercentage() {
        return priceDifferencePercentage;
    }

    public String getFormattedTitle() {
        return formattedTitle;
    }

    public void setFormattedTitle(String formattedTitle) {
        this.formattedTitle = formattedTitle;
    }

    public int getLowestDealPriceInt() {
        return lowestDealPriceInt;
    }

    public int getLowestSalerPriceInt() {
        return lowestSalerPriceInt;
    }

}
