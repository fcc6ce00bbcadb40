/*
 * Once install has run, each uncaught exception is logged with a label built from the app name,
 * channel and environment, counted and uploaded, and then passed to the handler that was in place
 * before.
 */
package com.pelrotro.apirest;

import android.content.Context;

import common.LogUtils;

/**
 * Counts an uncaught exception under "ExceptionCount", uploads, then hands the crash on to the
 * handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private final Context context;
    private final String label;
    private Thread.UncaughtExceptionHandler replaced;

    public CrashHandler(Context context, String channel, String environment, String appName) {
        // The application context is kept because the handler stays in place as the default
        // handler, beyond the caller's context.
        this.context = context.getApplicationContext();
        this.label = appName + " (" + channel + ", " + environment + ")";
    }

    public void install() {
        // Read before the replacement, so the earlier handler, which may be null, is kept for
        // chaining.
        replaced = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LogUtils.e(TAG, label + " crashed: " + e);
        AnalyticsManager.getInstance().increaseCount("ExceptionCount");
        AnalyticsManager.getInstance().upload(context);
        // With no earlier handler, handling ends after logging and upload.
        if (replaced != null) {
            replaced.uncaughtException(thread, e);
        }
    }
}
