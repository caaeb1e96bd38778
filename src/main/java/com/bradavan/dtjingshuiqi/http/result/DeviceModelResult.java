/*
 * Returns model names as a String array inside DeviceModelData.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 设备型号
 */

public class DeviceModelResult extends BaseResult {

    public DeviceModelData data;

    public class DeviceModelData {
        public String[] model_names;
    }
}
