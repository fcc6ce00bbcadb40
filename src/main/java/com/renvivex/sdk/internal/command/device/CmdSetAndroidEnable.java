/*
 * Command that enables or disables Android, with an extra reserve flag; both fields travel
 * together.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetAndroidEnable implements SDKParsable {
    public boolean enable;
    public boolean reserve;

    public CmdSetAndroidEnable(boolean enable, boolean reserve) {
        this.enable = enable;
        this.reserve = reserve;
    }
}
