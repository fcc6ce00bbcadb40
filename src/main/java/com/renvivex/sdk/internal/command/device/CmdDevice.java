package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.util.pool.SDKPoolObject;

/**
 * A pooled device command: the type and, where it has one, its payload.
 */
public class CmdDevice extends SDKPoolObject {
    public SDKDeviceType type;
    public Object params;

    public static CmdDevice obtain(SDKDeviceType type) {
        return obtain(type, null);
    }

    public static CmdDevice obtain(SDKDeviceType type, Object params) {
        CmdDevice cmd = obtain(CmdDevice.class);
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
