package com.brivanix.weather.weatherproject.bean.accu;

/**
 * One entry of /alerts/v1/{id}.
 */
public class AccuAlertBean {
    private DescriptionBean Description;

    public DescriptionBean getDescription() {
        return Description;
    }

    public static class DescriptionBean {
        private String Localized;

        public String getLocalized() {
            return Localized;
        }
    }
}
