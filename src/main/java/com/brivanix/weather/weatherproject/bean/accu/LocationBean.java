package com.brivanix.weather.weatherproject.bean.accu;

/**
 * /locations/v1/cities/geoposition/search: the location key and name of a place.
 */
public class LocationBean {
    private String Key;
    private String LocalizedName;

    public String getKey() {
        return Key;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }
}
