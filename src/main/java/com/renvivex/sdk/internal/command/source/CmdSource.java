package com.renvivex.sdk.internal.command.source;

import com.renvivex.sdk.util.pool.SDKPoolObject;

/**
 * A pooled source command: the type and, where it has one, its payload.
 */
public class CmdSource extends SDKPoolObject {
    public SDKSourceType type;
    public Object params;

    public static CmdSource obtain(SDKSourceType type) {
        return obtain(type, null);
    }

    public static CmdSource obtain(SDKSourceType type, Object params) {
        CmdSource cmd = obtain(CmdSource.class);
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
