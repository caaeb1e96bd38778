/*
 * Tests for a null or empty string, and for an eleven-digit mobile number starting 1 with a second
 * digit from 3 to 9.
 */
package com.bradavan.dtjingshuiqi.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11位手机号，1开头
     */
    public static boolean isMobilePhone(String str) {
        return str != null && str.matches("^1[3-9]\\d{9}$");
    }
}
