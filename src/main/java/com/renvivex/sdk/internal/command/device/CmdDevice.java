package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.command.CmdTyped;

/**
 * A pooled device command: the type and, where it has one, its payload.
 */
public class CmdDevice extends CmdTyped<SDKDeviceType> {
    public static CmdDevice obtain(SDKDeviceType type) {
        return obtain(type, null);
    }

    public static CmdDevice obtain(SDKDeviceType type, Object params) {
        return obtain(CmdDevice.class, type, params);
    }
}
