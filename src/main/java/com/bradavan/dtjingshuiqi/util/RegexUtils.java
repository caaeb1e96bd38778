/*
 * Accepts six digits with a nonzero first digit: 100000 passes, 012345 fails, null fails.
 */
package com.bradavan.dtjingshuiqi.util;

public class RegexUtils {

    /**
     * 邮政编码：6位数字，首位不为0
     */
    public static boolean validatePostalCode(String code) {
        return code != null && code.matches("^[1-9]\\d{5}$");
    }
}
