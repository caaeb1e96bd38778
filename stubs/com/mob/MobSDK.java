/*
 * Stand-in for ShareSDK's MobSDK (com.mob), which cannot be had here: init has nothing to set up, as sharing goes
 * to Android's own share chooser (OnekeyShare).
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context ctx) {
    }
}
