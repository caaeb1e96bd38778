/*
 * Returns series names as a String array inside DeviceSeriesData.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 设备系列
 */

public class DeviceSeriesResult extends BaseResult {

    public DeviceSeriesData data;

    public class DeviceSeriesData {
        public String[] series_names;
    }
}
