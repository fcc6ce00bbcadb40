package com.renvivex.sdk.internal.command.network;

import com.renvivex.sdk.util.pool.SDKPoolObject;

/**
 * A pooled network command: the type and, where it has one, its payload.
 */
public class CmdNetwork extends SDKPoolObject {
    public SDKNetworkType type;
    public Object params;

    public static CmdNetwork obtain(SDKNetworkType type) {
        return obtain(type, null);
    }

    public static CmdNetwork obtain(SDKNetworkType type, Object params) {
        CmdNetwork cmd = obtain(CmdNetwork.class);
        cmd.type = type;
        cmd.params = params;
        return cmd;
    }

    @Override
    protected void reset() {
        type = null;
        params = null;
    }
}
