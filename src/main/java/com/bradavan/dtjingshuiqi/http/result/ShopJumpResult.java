/*
 * Returns one url string to open, wrapped in ShopJumpData.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 商城
 */

public class ShopJumpResult extends BaseResult {

    public ShopJumpData data;

    public class ShopJumpData {
        public String url;
    }
}
