/*
 * One state code and value pair, reused by DeviceDetailResult and JPushDeviceResult.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 设备状态
 */

public class DeviceStatus {
    public int state_code;
    public int value;
}
