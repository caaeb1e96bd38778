/*
 * Holds errcode and errmsg, which most reply classes in this package inherit.
 */
package com.bradavan.dtjingshuiqi.http.result;

public class BaseResult {
    public int errcode;
    public String errmsg;
}
