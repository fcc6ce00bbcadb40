package com.renvivex.sdk.internal.command.systeminfo;

import com.renvivex.sdk.util.pool.SDKPoolObject;

/**
 * A pooled system information command: the type and, where it has one, its payload.
 */
public class CmdSystemInfo extends SDKPoolObject {
    public SDKSystemInfoType type;
    public Object params;

    public static CmdSystemInfo obtain(SDKSystemInfoType type) {
        return obtain(type, null);
    }

    public static CmdSystemInfo obtain(SDKSystemInfoType type, Object params) {
        CmdSystemInfo cmd = obtain(CmdSystemInfo.class);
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
