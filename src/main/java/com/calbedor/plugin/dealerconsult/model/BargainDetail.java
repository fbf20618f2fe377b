/*
 * Holds one spec's bargain figures and display fields, and inherits getFormattedStr, so any field
 * can be wrapped in a font tag by its name. Raw values come in through fields that have getters
 * only. The formatted title, formatted description, desired naked price and desired discount have
 * setters and are filled in after construction. Two methods compare guidePrice with specSalerPrice
 * to give a price direction, and two build strings that append 万 to a float.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.io.Serializable;

public class BargainDetail extends BargainBasic implements Serializable {
    private String specSalerDes;
    /**
     * Its name is the one field name that getFormattedStr colors with HIGHLIGHT_COLOR instead of
     * COLOR.
     */
    private float specSalerPrice;
    private String specSalePriceDes;
    private float specSalePriceCompare;
    private String title;
    private int seriesId;
    private int specId;
    private float lowestDealPrice;
    private float priceDifference;
    private String priceDifferencePercentage;
    private String seriesName;
    private String specName;
    private String seriesImg;
    private float lowestSalerPrice;
    private float guidePrice;

    /**
     * Not derived from specSalerDes or title in this class; these stay null until their setters
     * are called.
     */
    private String formattedSpecSalerDes;
    private String formattedTitle;
    private int desiredFavorableAmount;
    private float desiredNakedCarPrice;

    public String getSpecSalerDes() {
        return specSalerDes;
    }

    public String getSpecSalePriceDes() {
        return specSalePriceDes;
    }

    public float getSpecSalerPrice() {
        return specSalerPrice;
    }

    public float getSpecSalePriceCompare() {
        return specSalePriceCompare;
    }

    public String getTitle() {
        return title;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public int getSpecId() {
        return specId;
    }

    public float getLowestDealPrice() {
        return lowestDealPrice;
    }

    public float getPriceDifference() {
        return priceDifference;
    }
    public String getPriceDifferenceWan() {
        // Uses specSalePriceCompare, not priceDifference; float concatenation turns 1.5f into
        // "1.5万" and 2f into "2.0万".
        return specSalePriceCompare +"万";
    }

    public String getPriceDifferencePercentage() {
        return priceDifferencePercentage;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getSeriesImg() {
        return seriesImg;
    }

    public void setSeriesImg(String seriesImg) {
        this.seriesImg = seriesImg;
    }

    public float getLowestSalerPrice() {
        return lowestSalerPrice;
    }

    public float getGuidePrice() {
        return guidePrice;
    }
    public String getGuidePriceWan() {
        return guidePrice+"万";
    }

    public String getFormattedSpecSalerDes() {
        return formattedSpecSalerDes;
    }

    public void setFormattedSpecSalerDes(String formattedSpecSalerDes) {
        this.formattedSpecSalerDes = formattedSpecSalerDes;
    }

    public String getFormattedTitle() {
        return formattedTitle;
    }

    public void setFormattedTitle(String formattedTitle) {
        this.formattedTitle = formattedTitle;
    }

    public boolean priceDown() {
        // The comparison is strict: guidePrice 20 with specSalerPrice 18.5 gives true, and equal
        // prices give false.
        return guidePrice - specSalerPrice > 0;
    }

    public int fluctuateDirection() {
        // Returns 0 on exact float equality, 1 when guidePrice is higher and 2 when it is lower;
        // guide 20 with saler 21 gives -1, so 2.
        return guidePrice - specSalerPrice == 0 ? 0 : guidePrice - specSalerPrice > 0 ? 1 : 2;
    }

    public float getDesiredNakedCarPrice() {
        return desiredNakedCarPrice;
    }

    public void setDesiredNakedCarPrice(float desiredNakedCarPrice) {
        this.desiredNakedCarPrice = desiredNakedCarPrice;
    }

    public int getDesiredFavorableAmount() {
        return desiredFavorableAmount;
    }

    public void setDesiredFavorableAmount(int desiredFavorableAmount) {
        this.desiredFavorableAmount = desiredFavorableAmount;
    }
}
