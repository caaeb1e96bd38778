/*
 * Returns brand names as a String array inside DeviceBrandData, not on the result.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 设备品牌
 */

public class DeviceBrandResult extends BaseResult {

    public DeviceBrandData data;

    public class DeviceBrandData {
        public String[] brand_names;
    }
}
