/*
 * Queues runnables on the main looper through one shared Handler, so callers on any thread can
 * reach the UI.
 */
package com.bradavan.dtcloud.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行
 */
public class MainThreadRunner {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
