/*
 * Carries device state as a list of DeviceStatus code and value pairs, plus before and after TDS
 * strings.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * 设备状态
 */

public class DeviceDetailResult extends BaseResult {
    public DeviceDetailData data;

    public class DeviceDetailData {
        public List<DeviceStatus> states;
        public String before_tds;
        public String after_tds;
    }
}
