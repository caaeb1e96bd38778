/*
 * Gives the display width in pixels from the Context's display metrics.
 */
package com.bradavan.dtjingshuiqi.util;

import android.content.Context;

public class ViewUtil {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
