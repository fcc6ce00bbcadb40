package com.renvivex.sdk.internal.command.touch;

import com.renvivex.sdk.internal.command.CmdTyped;

/**
 * A pooled touch command: the type and, where it has one, its payload.
 */
public class CmdTouch extends CmdTyped<SDKTouchType> {
    public static CmdTouch obtain(SDKTouchType type) {
        return obtain(type, null);
    }

    public static CmdTouch obtain(SDKTouchType type, Object params) {
        return obtain(CmdTouch.class, type, params);
    }
}
