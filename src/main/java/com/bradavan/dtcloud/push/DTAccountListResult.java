/*
 * Parses a device account list reply into key-value data on creation; the parsed data stays
 * private to the object.
 */
package com.bradavan.dtcloud.push;

import com.bradavan.dtcloud.device.protocol.KeyValueData;

/**
 * 设备账号列表(TCP cmd 6 应答)
 */
public class DTAccountListResult {
    private KeyValueData data;

    public static DTAccountListResult instance(String text) {
        DTAccountListResult result = new DTAccountListResult();
        result.data = KeyValueData.parse(text);
        return result;
    }
}
