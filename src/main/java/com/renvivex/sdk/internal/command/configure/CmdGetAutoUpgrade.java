/*
 * Parameterless command that requests the auto-upgrade setting.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdGetAutoUpgrade implements SDKParsable {
}
