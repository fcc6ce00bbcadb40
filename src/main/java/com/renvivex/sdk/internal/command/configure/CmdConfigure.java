package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.command.CmdTyped;

/**
 * A pooled configure command: the type and, where it has one, its payload.
 */
public class CmdConfigure extends CmdTyped<SDKConfigureType> {
    public static CmdConfigure obtain(SDKConfigureType type) {
        return obtain(type, null);
    }

    public static CmdConfigure obtain(SDKConfigureType type, Object params) {
        return obtain(CmdConfigure.class, type, params);
    }
}
