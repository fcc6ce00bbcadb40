/*
 * Lazily builds one shared Handler bound to the main looper, so work can be posted to the main
 * thread.
 */
package com.renvivex.sdk.internal.utils;

import android.os.Handler;
import android.os.Looper;

public class CommonHandler {
    private static volatile Handler sMainHandler;

    private CommonHandler() {
    }

    public static Handler getMainHandler() {
        // Double-checked locking on the volatile field yields a single Handler even when several
        // threads make the first call at once.
        if (sMainHandler == null) {
            synchronized (CommonHandler.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }
}
