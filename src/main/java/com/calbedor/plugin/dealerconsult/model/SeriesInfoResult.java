/*
 * Series details with level, images, original price bounds, spec count and tags. Helper methods
 * build the display strings for the level line, the image fallback and the price range.
 */
package com.calbedor.plugin.dealerconsult.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class SeriesInfoResult implements Serializable {

    private int seriesId;
    private String seriesName;
    private String seriesLevelStr;
    private String seriesWhiteImgUrl;
    private String seriesPngImgUrl;
    private int minOriginalPrice;
    private int maxOriginalPrice;
    private int specCount;
    private String tagsStr;
    private List<String> koubeiTags;

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesLevelAndCountStr() {
        // With level "SUV" and specCount 12 this gives "SUV / 12款车型"; a null level prints as
        // "null".
        return String.format("%s / %d款车型", seriesLevelStr, specCount);
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getCarImgUrl() {
        return seriesWhiteImgUrl;
    }

    public String getSeriesPngImgUrl() {
        // Falls back to seriesWhiteImgUrl when seriesPngImgUrl is null or "".
        return TextUtils.isEmpty(seriesPngImgUrl) ? seriesWhiteImgUrl : seriesPngImgUrl;
    }

    public String getTagsStr() {
        return tagsStr;
    }

    public void setTagsStr(String tagsStr) {
        this.tagsStr = tagsStr;
    }

    public List<String> getKoubeiTags() {
        return koubeiTags;
    }

    public String getPriceRange() {
        return formatPriceRange2f(minOriginalPrice, maxOriginalPrice);
    }

    public static String formatPriceRange2f(int origMinPrice, int origMaxPrice) {
        // Divides each bound by 10000 and keeps two decimals, so 129800 and 169800 give
        // "12.98-16.98"; the default locale decides the decimal mark.
        return String.format("%.2f-%.2f", origMinPrice * 1.0 / 10000, origMaxPrice * 1.0 / 10000);
    }
}
