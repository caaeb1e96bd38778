/*
 * Parses the same format as KeyValueData: "&" separates pairs and "$" splits key from value, so
 * "a$1&b" gives a="1" and b=""; text after a second "$" is dropped.
 */
package com.bradavan.dtcloud.device.protocol;

import java.util.HashMap;

public class ResponseData {

    private HashMap<String, String> values;

    public ResponseData() {
        this.values = new HashMap<>();
    }

    public static ResponseData parse(String data) {
        ResponseData deviceResult = new ResponseData();
        String[] kvs = data.split("&");
        for (String s : kvs) {
            String[] kv = s.split("\\$");
            deviceResult.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return deviceResult;
    }

    public void put (String key, String value) {
        this.values.put(key, value);
    }

    public String get (String key) {
        return this.values.get(key);
    }
}
