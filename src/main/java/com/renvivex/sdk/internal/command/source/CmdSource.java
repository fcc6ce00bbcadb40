package com.renvivex.sdk.internal.command.source;

import com.renvivex.sdk.internal.command.CmdTyped;

/**
 * A pooled source command: the type and, where it has one, its payload.
 */
public class CmdSource extends CmdTyped<SDKSourceType> {
    public static CmdSource obtain(SDKSourceType type) {
        return obtain(type, null);
    }

    public static CmdSource obtain(SDKSourceType type, Object params) {
        return obtain(CmdSource.class, type, params);
    }
}
