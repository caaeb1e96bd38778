/*
 * Writes debug-level messages to the Android log, but only while DtCloudManager reports debug
 * mode.
 */
package com.bradavan.dtcloud.util;

import android.util.Log;

import com.bradavan.dtcloud.DtCloudManager;

/**
 * 调试模式下输出日志
 */
public class Logger {

    public static void log(String tag, String msg) {
        if (DtCloudManager.isDebug()) {
            Log.d(tag, msg);
        }
    }
}
