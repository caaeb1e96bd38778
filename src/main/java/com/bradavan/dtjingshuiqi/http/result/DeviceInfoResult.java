/*
 * Holds a device's name and its address split into province, city, district and street.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 *设备信息
 */

public class DeviceInfoResult extends BaseResult {
    public DeviceInfoData data;
    public class DeviceInfoData{
        public String device_name;//设备名称
        public String address;//地址
        public String province;//省
        public String city;//市
        public String district;//区
    }
}
