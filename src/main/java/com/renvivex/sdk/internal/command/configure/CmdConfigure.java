package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.util.pool.SDKPoolObject;

/**
 * A pooled configure command: the type and, where it has one, its payload.
 */
public class CmdConfigure extends SDKPoolObject {
    public SDKConfigureType type;
    public Object params;

    public static CmdConfigure obtain(SDKConfigureType type) {
        return obtain(type, null);
    }

    public static CmdConfigure obtain(SDKConfigureType type, Object params) {
        CmdConfigure cmd = obtain(CmdConfigure.class);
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
