/*
 * Command that asks whether the app with this package name is enabled.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdIsAppEnable implements SDKParsable {
    public String packageName;

    public CmdIsAppEnable(String packageName) {
        this.packageName = packageName;
    }
}
