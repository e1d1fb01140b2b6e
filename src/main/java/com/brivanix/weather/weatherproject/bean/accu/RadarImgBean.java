package com.brivanix.weather.weatherproject.bean.accu;

import java.util.List;

/**
 * /imagery/v1/maps/radsat/{size}/{id}: the satellite frames (time and image address).
 */
public class RadarImgBean {
    private SatelliteBean Satellite;

    public SatelliteBean getSatellite() {
        return Satellite;
    }

    public static class SatelliteBean {
        private List<ImagesBean> Images;

        public List<ImagesBean> getImages() {
            return Images;
        }

        public static class ImagesBean {
            private String Date;
            private String Url;

            public String getDate() {
                return Date;
            }

            public String getUrl() {
                return Url;
            }
        }
    }
}
