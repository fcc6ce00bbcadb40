/*
 * Parameterless command that requests the lux sensor value.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdGetLuxSensorValue implements SDKParsable {
}
