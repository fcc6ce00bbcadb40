package com.renvivex.sdk.touch;

import android.os.IBinder;

import com.renvivex.sdk.internal.utils.SDKServiceManager;

/**
 * Holds the binder of the board's touch service ("opensdk_touch"), fetched again on each reconnect.
 */
public class SDKTouch {
    private static final SDKTouch INSTANCE = new SDKTouch();

    private IBinder mService;

    private SDKTouch() {
    }

    public static SDKTouch getInstance() {
        return INSTANCE;
    }

    public void reConnect() {
        mService = SDKServiceManager.getInstance().getService("opensdk_touch");
    }
}
