/*
 * Serializable bean for the car the user picked: brand, series and spec. Each has an int id, and
 * the series and spec also have a name. The int ids default to 0 until set and the names default
 * to null. All fields are primitives or Strings, so Java serialization of the object needs nothing
 * extra.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.io.Serializable;

/**
 * A chosen car: brand, series and spec.
 */
public class SimpleCarEntity implements Serializable {
    private int brandId;
    private int seriesId;
    private String seriesName;
    private int specId;
    private String specName;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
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

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }
}
