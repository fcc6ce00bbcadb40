/*
 * Sends one start-up alarm command through the OpenSDK singleton, passing time unchanged and
 * discarding the reply.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.internal.command.system.CmdSystem;
import com.renvivex.sdk.internal.command.system.SDKSystemType;

public class SDKTimerHelper {

    public static final SDKTimerHelper I = new SDKTimerHelper();

    /**
     * 设置定时开机
     */
    public void setStartUpAlarm(int time) {
        OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.SET_START_UP_ALARM, time));
    }
}
