/*
 * Read-only holder of a series id and name and a spec id and name; it implements Serializable and
 * has no logic.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.io.Serializable;

public class OrderRecommendSeriesSpecResult implements Serializable{

    private int seriesId;
    private int specId;

    private String seriesName;
    private String specName;

    public int getSeriesId() {
        return seriesId;
    }

    public int getSpecId() {
        return specId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSpecName() {
        return specName;
    }
}
