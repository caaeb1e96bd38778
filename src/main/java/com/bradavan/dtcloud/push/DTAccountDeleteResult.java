/*
 * Wraps the reply text of a device account deletion, parsed once into key-value data held
 * privately.
 */
package com.bradavan.dtcloud.push;

import com.bradavan.dtcloud.device.protocol.KeyValueData;

/**
 * 删除设备账号(TCP cmd 7 应答)
 */
public class DTAccountDeleteResult {
    private KeyValueData data;

    public static DTAccountDeleteResult instance(String text) {
        DTAccountDeleteResult result = new DTAccountDeleteResult();
        result.data = KeyValueData.parse(text);
        return result;
    }
}
