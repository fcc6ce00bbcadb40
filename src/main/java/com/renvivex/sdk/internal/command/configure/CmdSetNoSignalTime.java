/*
 * Command that carries the no-signal time to set, as an int.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetNoSignalTime implements SDKParsable {
    public int time;

    public CmdSetNoSignalTime(int time) {
        this.time = time;
    }
}
