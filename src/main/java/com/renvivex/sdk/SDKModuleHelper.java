/*
 * Asks the board whether a plug-in PC module is present and powered, and starts or stops it. Each
 * method is one system command whose reply is decoded as a boolean.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.internal.command.system.CmdSystem;
import com.renvivex.sdk.internal.command.system.SDKSystemType;
import com.renvivex.sdk.util.ParseUtil;

/**
 * The board's plug-in PC module (OPS).
 */
public class SDKModuleHelper {

    public static final SDKModuleHelper I = new SDKModuleHelper();

    public boolean hasPcModule() {
        return ParseUtil.decodeBooleanResponse(OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.HAS_PC_MODULE)));
    }

    /**
     * PC 模块是否开机
     */
    public boolean getPCStatus() {
        // Reports only the power state; startPc and stopPc are the calls that change it.
        return ParseUtil.decodeBooleanResponse(OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.GET_PC_STATUS)));
    }

    public boolean startPc() {
        // The returned value is the board's reply to the start command, decoded like the queries.
        return ParseUtil.decodeBooleanResponse(OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.START_PC)));
    }

    public boolean stopPc() {
        return ParseUtil.decodeBooleanResponse(OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.STOP_PC)));
    }
}
