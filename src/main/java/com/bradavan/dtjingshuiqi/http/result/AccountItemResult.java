/*
 * Plain row holder with an int image value, a name and a flag.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 我的界面各项信息
 */

public class AccountItemResult {
    public int itemImg;
    public String itemName;
    public String itemFlag;
}
