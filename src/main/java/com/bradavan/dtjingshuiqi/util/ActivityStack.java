/*
 * Keeps a static list of live activities that callers add and remove, and finishes them by simple
 * class name or all at once. Each finish method loops over a copy of the list, so removals during
 * the loop cannot break it.
 */
package com.bradavan.dtjingshuiqi.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的Activity，由基类加入和移除
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭指定类名的Activity
     */
    public static void finishActivity(String simpleName) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Compares simple names only, so same-named classes in different packages are all
            // finished.
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭指定类名以外的Activity
     */
    public static void finishOther(String simpleName) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
            }
        }
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
