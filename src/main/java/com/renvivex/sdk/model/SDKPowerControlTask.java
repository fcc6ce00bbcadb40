package com.renvivex.sdk.model;

/**
 * A scheduled power-on time and power-off time.
 */
public class SDKPowerControlTask {
    public final SDKTimeTable powerOn;
    public final SDKTimeTable powerOff;

    public SDKPowerControlTask(SDKTimeTable powerOn, SDKTimeTable powerOff) {
        this.powerOn = powerOn;
        this.powerOff = powerOff;
    }
}
