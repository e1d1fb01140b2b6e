package com.brivanix.weather.weatherproject.bean.accu;

/**
 * /locations/v1/cities/geoposition/search: the location key and name of a place.
 */
public class LocationBean {
    private String Key;
    private String LocalizedName;
    private String EnglishName;
    private GeoPositionBean GeoPosition;

    public String getKey() { return Key; }
    public String getLocalizedName() { return LocalizedName; }
    public String getEnglishName() { return EnglishName; }
    public GeoPositionBean getGeoPosition() { return GeoPosition; }

    public static class GeoPositionBean {
        private double Latitude;
        private double Longitude;

        public double getLatitude() { return Latitude; }
        public double getLongitude() { return Longitude; }
    }
}
