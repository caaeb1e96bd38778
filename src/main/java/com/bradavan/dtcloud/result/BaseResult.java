/*
 * Common error code and message fields; each result class here extends it.
 */
package com.bradavan.dtcloud.result;

/**
 * 云端应答 {errcode, errmsg}
 */
public class BaseResult {
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
