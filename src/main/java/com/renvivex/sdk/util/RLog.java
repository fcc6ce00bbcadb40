/*
 * Thin wrappers over android.util.Log that pass the tag, message and throwable on unchanged.
 */
package com.renvivex.sdk.util;

import android.util.Log;

/**
 * The SDK's log calls over android.util.Log.
 */
public class RLog {
    private RLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        // The throwable's own message becomes the log text, so tr must not be null.
        Log.e(tag, tr.getMessage(), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
