/*
 * Command that turns the screen on or off, using the enable flag.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetScreenStatus implements SDKParsable {
    public boolean enable;

    public CmdSetScreenStatus(boolean enable) {
        this.enable = enable;
    }
}
