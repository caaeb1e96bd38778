/*
 * Reports whether location is switched on, counting it on when either the GPS or the network
 * provider is enabled.
 */
package com.bradavan.dtjingshuiqi.util;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

    /**
     * 是否打开了定位服务
     */
    public static boolean isOpenLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager gives false instead of throwing.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
