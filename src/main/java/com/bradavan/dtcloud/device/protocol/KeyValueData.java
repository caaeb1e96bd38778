/*
 * Parses "key$value" pairs joined by "&" into a map. For example, "k1$ab&x$" gives k1="ab" and
 * x="", because a missing value becomes empty; a repeated key keeps its last value.
 */
package com.bradavan.dtcloud.device.protocol;

import java.util.HashMap;

public class KeyValueData {
    private HashMap<String, String> values;

    public KeyValueData() {
        this.values = new HashMap<String, String>();
    }

    public static KeyValueData parse(String data) {
        KeyValueData deviceKData = new KeyValueData();
        String[] kvs = data.split("&");
        for(String s: kvs) {
            String[] kv = s.split("\\$");
            deviceKData.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return deviceKData;
    }

    public String getK1() {
        return this.values.get("k1");
    }

    public void put(String key, String value) {
        this.values.put(key, value);
    }

    public String get(String key) {
        return this.values.get(key);
    }
}
