/*
 * What happens on no signal: go to standby or power off.
 */
package com.renvivex.sdk.model;

public enum SDKNoSignalMode {
    STANDBY, POWER_OFF
}
