/*
 * Extends the plain message callback with an overload that also passes the message source.
 */
package com.bradavan.dtcloud.push;

/**
 * 带消息来源（tcp、mqtt、广播）的设备消息回调
 */
public interface DTIDeviceMessageSourceCallback extends DTIDeviceMessageCallback {

    void onMessageReceive(String mac, String msgType, byte[] msgBody, String msgSource);
}
