/*
 * Converts dp to pixels with rounding: 3 dp at density 1.5 gives 5.
 */
package com.bradavan.dtjingshuiqi.util;

import android.content.Context;

public class MiscUtil {

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
