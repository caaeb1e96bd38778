/*
 * Reads and writes the SDK's uid, token and package-validity flag in one private SharedPreferences
 * file. Each call opens the file through prefs. Each getter returns a default when the key was
 * never written: an empty string for uid and token, and false for the flag.
 */
package com.bradavan.dtcloud.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地存储
 */
public class PreferenceStore {
    private static final String NAME = "dtcloud";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getUid(Context context) {
        return prefs(context).getString("uid", "");
    }

    public static void setUid(Context context, String uid) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs(context).edit().putString("uid", uid).apply();
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static void setToken(Context context, String token) {
        prefs(context).edit().putString("token", token).apply();
    }

    public static boolean isValidPackage(Context context) {
        return prefs(context).getBoolean("validPackage", false);
    }

    public static void setValidPackage(Context context, boolean valid) {
        prefs(context).edit().putBoolean("validPackage", valid).apply();
    }
}
