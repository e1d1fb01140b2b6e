package com.brivanix.weather.weatherproject.bean.accu;

/**
 * A value with its unit, as AccuWeather writes temperatures and speeds ({"Value": 71.0, "Unit": "F"}).
 */
public class ValueBean {
    private double Value;

    public double getValue() {
        return Value;
    }

    /** The {"Metric": {...}, "Imperial": {...}} pair of the current conditions. */
    public static class UnitsBean {
        private ValueBean Imperial;

        public ValueBean getImperial() {
            return Imperial;
        }
    }
}
