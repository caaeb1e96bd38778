/*
 * Stand-in for ShareSDK's MobSDK (com.mob), which cannot be had here: init only records the context.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
