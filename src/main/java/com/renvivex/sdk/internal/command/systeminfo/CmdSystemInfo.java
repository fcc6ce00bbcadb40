package com.renvivex.sdk.internal.command.systeminfo;

import com.renvivex.sdk.internal.command.CmdTyped;

/**
 * A pooled system information command: the type and, where it has one, its payload.
 */
public class CmdSystemInfo extends CmdTyped<SDKSystemInfoType> {
    public static CmdSystemInfo obtain(SDKSystemInfoType type) {
        return obtain(type, null);
    }

    public static CmdSystemInfo obtain(SDKSystemInfoType type, Object params) {
        return obtain(CmdSystemInfo.class, type, params);
    }
}
