/*
 * Reads and writes string and boolean values in one private SharedPreferences file, opened through
 * the given Context on each call.
 */
package com.bradavan.dtjingshuiqi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    private static final String NAME = "dtjingshuiqi";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // An absent key gives null here, and getBoolean gives false.
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background, so the call returns before the value is
        // stored, though later reads in this process see it at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
