package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.util.pool.SDKPoolObject;

/**
 * A pooled system (also PC module and timer) command: the type and, where it has one, its payload.
 */
public class CmdSystem extends SDKPoolObject {
    public SDKSystemType type;
    public Object params;

    public static CmdSystem obtain(SDKSystemType type) {
        return obtain(type, null);
    }

    public static CmdSystem obtain(SDKSystemType type, Object params) {
        CmdSystem cmd = obtain(CmdSystem.class);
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
