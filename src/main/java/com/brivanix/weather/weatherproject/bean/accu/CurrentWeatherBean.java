package com.brivanix.weather.weatherproject.bean.accu;

/**
 * One entry of /currentconditions/v1/{id} (details=true).
 */
public class CurrentWeatherBean {
    private String WeatherText;
    private int WeatherIcon;
    private ValueBean.UnitsBean Temperature;
    private ValueBean.UnitsBean RealFeelTemperature;
    private int RelativeHumidity;
    private WindBean Wind;

    public String getWeatherText() {
        return WeatherText;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public ValueBean.UnitsBean getTemperature() {
        return Temperature;
    }

    public ValueBean.UnitsBean getRealFeelTemperature() {
        return RealFeelTemperature;
    }

    public int getRelativeHumidity() {
        return RelativeHumidity;
    }

    public WindBean getWind() {
        return Wind;
    }

    public static class WindBean {
        private ValueBean.UnitsBean Speed;

        public ValueBean.UnitsBean getSpeed() {
            return Speed;
        }
    }
}
