package com.renvivex.sdk.mcu;

import android.os.IBinder;

import com.renvivex.sdk.internal.utils.SDKServiceManager;

/**
 * Holds the binder of the board's MCU data service ("opensdk_mcu_data"), fetched again on each reconnect.
 */
public class SDKMcuDataManager {
    private static final SDKMcuDataManager INSTANCE = new SDKMcuDataManager();

    private IBinder mService;

    private SDKMcuDataManager() {
    }

    public static SDKMcuDataManager getInstance() {
        return INSTANCE;
    }

    public void reConnect() {
        mService = SDKServiceManager.getInstance().getService("opensdk_mcu_data");
    }
}
