/*
 * Command that carries the requested power state, an ISDKDeviceHelper.SDKPowerState value, to set
 * on the device.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.interfaces.ISDKDeviceHelper.SDKPowerState;
import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetPowerState implements SDKParsable {
    public SDKPowerState powerState;

    public CmdSetPowerState(SDKPowerState powerState) {
        this.powerState = powerState;
    }
}
