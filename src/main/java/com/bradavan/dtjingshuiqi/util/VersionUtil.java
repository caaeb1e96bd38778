/*
 * Reads this app's versionCode, using the Application singleton as the Context so callers need not
 * pass one.
 */
package com.bradavan.dtjingshuiqi.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bradavan.dtjingshuiqi.Application;

public class VersionUtil {

    public static int getVersionCode() {
        Context context = Application.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 means the app's own package could not be found.
            return 0;
        }
    }
}
