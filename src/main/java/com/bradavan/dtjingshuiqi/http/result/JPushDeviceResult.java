/*
 * Holds a type string and a DeviceStatus list; unlike most results, it has no errcode.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * JPush 设备状态信息
 */

public class JPushDeviceResult {
    public String type;
    public List<DeviceStatus> data;
}
