/*
 * Returns a device's model id, type text and int connect_type for one device.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 *  设备类型
 */

public class DeviceTypeResult extends BaseResult {

    public DeviceTypeData data;
    public class DeviceTypeData{
        public String model_id;
        public String type;
        /**
         * 0有线,1无线
         */
        public int connect_type;
    }

}
