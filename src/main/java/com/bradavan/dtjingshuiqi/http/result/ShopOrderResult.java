/*
 * Plain row holder with an int image value, order name and id; no errcode.
 */
package com.bradavan.dtjingshuiqi.http.result;

public class ShopOrderResult {
    public int orderImage;
    public String orderName;
    public String orderId;
}
