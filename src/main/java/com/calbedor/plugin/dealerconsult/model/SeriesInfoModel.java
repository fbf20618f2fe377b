/*
 * Series summary with id, name, integer price bounds, a transparent logo and a picture list, plus
 * two image fallbacks.
 */
package com.calbedor.plugin.dealerconsult.model;

import android.text.TextUtils;

import java.util.List;

public class SeriesInfoModel {
    private int id;
    private String name;
    private int minPrice;
    private int maxPrice;
    private String pngLogo;
    private List<String> picitems;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public String getCarImgUrl() {
        // Returns the first picture, or "" when picitems is null or empty.
        return picitems != null && !picitems.isEmpty() ? picitems.get(0) : "";
    }

    public String getSeriesTransparentImg() {
        // Returns pngLogo when it is non-empty, else the first picture, else "".
        return TextUtils.isEmpty(pngLogo) ? getCarImgUrl() : pngLogo;
    }

}
