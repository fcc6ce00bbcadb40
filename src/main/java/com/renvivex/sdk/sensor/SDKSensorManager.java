package com.renvivex.sdk.sensor;

import android.os.IBinder;

import com.renvivex.sdk.internal.utils.SDKServiceManager;

/**
 * Holds the binder of the board's sensor service ("opensdk_sensor"), fetched again on each reconnect.
 */
public class SDKSensorManager {
    private static final SDKSensorManager INSTANCE = new SDKSensorManager();

    private IBinder mService;

    private SDKSensorManager() {
    }

    public static SDKSensorManager getInstance() {
        return INSTANCE;
    }

    public void reConnect() {
        mService = SDKServiceManager.getInstance().getService("opensdk_sensor");
    }
}
