/*
 * Command that carries the machine serial number to set.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetMachineSN implements SDKParsable {
    public String machineSN;

    public CmdSetMachineSN(String machineSN) {
        this.machineSN = machineSN;
    }
}
