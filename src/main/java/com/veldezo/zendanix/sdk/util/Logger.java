/*
 * Writes debug lines under one tag; a null message is logged as "null".
 */
package com.veldezo.zendanix.sdk.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
    private static final String TAG = "zendanix_sdk";

    public static void debug(String message) {
        Log.d(TAG, "" + message);
    }
}
