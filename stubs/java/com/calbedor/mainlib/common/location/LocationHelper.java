// Stand-in for the host's location helper (host framework). The chosen city is also the located one,
// both from system properties: stub.city.id, stub.city.name, stub.lat, stub.lon. Unset ids and
// coordinates are "0" (not chosen / not located), an unset name is "". The province is the city's
// six-digit area code with its last four digits zeroed (110100 -> 110000).
package com.calbedor.mainlib.common.location;

public class LocationHelper {

    private static final LocationHelper INSTANCE = new LocationHelper();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    private static String setting(String key, String def) {
        String value = System.getProperty(key);
        return value == null || value.trim().isEmpty() ? def : value.trim();
    }

    private static String provinceOf(String cityId) {
        if (cityId.matches("\\d{6}") && !"0".equals(cityId)) {
            return cityId.substring(0, 2) + "0000";
        }
        return "0";
    }

    public String getChoseCityId() {
        return setting("stub.city.id", "0");
    }

    public String getChoseCityName() {
        return setting("stub.city.name", "");
    }

    public String getChoseProvinceId() {
        return provinceOf(getChoseCityId());
    }

    public String getCurrentCityId() {
        return setting("stub.city.id", "0");
    }

    public String getCurrentCityName() {
        return setting("stub.city.name", "");
    }

    public String getCurrentProvinceId() {
        return provinceOf(getCurrentCityId());
    }

    public String getCurrentLatitude() {
        return setting("stub.lat", "0");
    }

    public String getCurrentLongitude() {
        return setting("stub.lon", "0");
    }
}
