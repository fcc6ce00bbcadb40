package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.command.CmdTyped;

/**
 * : the type and, where it has one, its payload.
 */
public class CmdSystem extends CmdTyped<SDKSystemType> {
    public static CmdSystem obtain(SDKSystemType type) {
        return obtain(type, null);
    }

    public static CmdSystem obtain(SDKSystemType type, Object params) {
        return obtain(CmdSystem.class, type, params);
    }
}
