/*
 * Formats a Unix timestamp given in seconds as a date-time string in the default time zone.
 */
package com.bradavan.dtjingshuiqi.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * 将时间戳（秒）转换为时间
     */
    public static String stampToDate(String s){
        String res;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            Long lt = Long.parseLong(s);
            // Seconds to milliseconds for Date, e.g. "1" becomes 1000.
            lt = lt * 1000;
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
        }catch (NumberFormatException e){
            e.printStackTrace();
            // Non-numeric or null input yields null rather than throwing.
            res = null;
        }
        return res;
    }
}
