package com.bradavan.dtcloud.device.search;

import com.bradavan.dtcloud.device.link.DeviceFoundCallback;

/**
 * 局域网搜索到设备的回调
 */
public interface DeviceSearchListener extends DeviceFoundCallback {
}
