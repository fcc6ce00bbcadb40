package com.renvivex.sdk.internal.command.touch;

import com.renvivex.sdk.util.pool.SDKPoolObject;

/**
 * A pooled touch command: the type and, where it has one, its payload.
 */
public class CmdTouch extends SDKPoolObject {
    public SDKTouchType type;
    public Object params;

    public static CmdTouch obtain(SDKTouchType type) {
        return obtain(type, null);
    }

    public static CmdTouch obtain(SDKTouchType type, Object params) {
        CmdTouch cmd = obtain(CmdTouch.class);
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
