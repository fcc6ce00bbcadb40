/*
 * Command that turns RS232 on or off, using the status flag.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetRs232Status implements SDKParsable {
    public boolean status;

    public CmdSetRs232Status(boolean status) {
        this.status = status;
    }
}
