/*
 * Command that sets whether plugging in a source wakes the device.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetWakeupWithSourcePluggedIn implements SDKParsable {
    public boolean flag;

    public CmdSetWakeupWithSourcePluggedIn(boolean flag) {
        this.flag = flag;
    }
}
