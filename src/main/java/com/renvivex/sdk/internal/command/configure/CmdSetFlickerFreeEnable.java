/*
 * Command that turns the flicker-free feature on or off, using enable.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetFlickerFreeEnable implements SDKParsable {
    public boolean enable;

    public CmdSetFlickerFreeEnable(boolean enable) {
        this.enable = enable;
    }
}
