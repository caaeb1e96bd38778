/*
 * Two-outcome callback: onSuccess carries the device, onFail an error code and message.
 */
package com.bradavan.dtcloud.push;

/**
 * 配网、绑定、搜索设备的结果回调
 */
public interface DTIDeviceConnectCallback {

    void onSuccess(DTConnectedDevice device);

    void onFail(int errcode, String errmsg);
}
