package com.brivanix.weather.weatherproject.bean.accu;

import java.util.List;

/**
 * /forecasts/v1/daily/10day/{id}: the days, temperatures in the unit asked for (metric=false: F).
 */
public class Weather10DailyBean {
    private List<DailyForecastsBean> DailyForecasts;

    public List<DailyForecastsBean> getDailyForecasts() {
        return DailyForecasts;
    }

    public static class DailyForecastsBean {
        private long EpochDate;
        private SunBean Sun;
        private TemperatureBean Temperature;
        private DayBean Day;

        public long getEpochDate() {
            return EpochDate;
        }

        public SunBean getSun() {
            return Sun;
        }

        public TemperatureBean getTemperature() {
            return Temperature;
        }

        public DayBean getDay() {
            return Day;
        }
    }

    public static class SunBean {
        private long EpochRise;
        private long EpochSet;

        public long getEpochRise() {
            return EpochRise;
        }

        public long getEpochSet() {
            return EpochSet;
        }
    }

    public static class TemperatureBean {
        private ValueBean Minimum;
        private ValueBean Maximum;

        public ValueBean getMinimum() {
            return Minimum;
        }

        public ValueBean getMaximum() {
            return Maximum;
        }
    }

    public static class DayBean {
        private int Icon;

        public int getIcon() {
            return Icon;
        }
    }
}
