package com.renvivex.sdk.pcremotesp20;

import android.os.IBinder;

import com.renvivex.sdk.internal.utils.SDKServiceManager;

/**
 * Holds the binder of the board's PC remote (SP20) service ("opensdk_pc_remote_sp20"), fetched again on each reconnect.
 */
public class SDKPCRemoteSp20Command {
    private static final SDKPCRemoteSp20Command INSTANCE = new SDKPCRemoteSp20Command();

    private IBinder mService;

    private SDKPCRemoteSp20Command() {
    }

    public static SDKPCRemoteSp20Command getInstance() {
        return INSTANCE;
    }

    public void reConnect() {
        mService = SDKServiceManager.getInstance().getService("opensdk_pc_remote_sp20");
    }
}
