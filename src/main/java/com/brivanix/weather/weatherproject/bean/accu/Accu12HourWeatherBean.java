package com.brivanix.weather.weatherproject.bean.accu;

/**
 * One hour of /forecasts/v1/hourly/12hour/{id}.
 */
public class Accu12HourWeatherBean {
    private long EpochDateTime;
    private int WeatherIcon;
    private ValueBean Temperature;

    public long getEpochDateTime() {
        return EpochDateTime;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public ValueBean getTemperature() {
        return Temperature;
    }
}
