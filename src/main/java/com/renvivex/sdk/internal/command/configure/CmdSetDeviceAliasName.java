/*
 * Command that carries the new device alias name to set.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetDeviceAliasName implements SDKParsable {
    public String aliasName;

    public CmdSetDeviceAliasName(String aliasName) {
        this.aliasName = aliasName;
    }
}
