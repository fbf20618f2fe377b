/*
 * Serializable bean for a city, with getters only. cityId defaults to 0 and cityName to null when
 * unset.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.io.Serializable;

/**
 * A chosen city.
 */
public class SimpleCityEntity implements Serializable {
    private int cityId;
    private String cityName;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
