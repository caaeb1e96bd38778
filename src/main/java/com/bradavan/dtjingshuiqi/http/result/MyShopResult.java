/*
 * Plain holder pairing an int icon value with a shop list name.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 商城title
 */

public class MyShopResult {
    public int shopListIcon;
    public String shopListName;
}
