package com.renvivex.sdk.internal.command.network;

import com.renvivex.sdk.internal.command.CmdTyped;

/**
 * A pooled network command: the type and, where it has one, its payload.
 */
public class CmdNetwork extends CmdTyped<SDKNetworkType> {
    public static CmdNetwork obtain(SDKNetworkType type) {
        return obtain(type, null);
    }

    public static CmdNetwork obtain(SDKNetworkType type, Object params) {
        return obtain(CmdNetwork.class, type, params);
    }
}
