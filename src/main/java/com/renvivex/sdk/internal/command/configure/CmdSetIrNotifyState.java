/*
 * Command that carries the IR notify state to set, an SDKIrNotifyState value.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.model.SDKIrNotifyState;

public class CmdSetIrNotifyState implements SDKParsable {
    public SDKIrNotifyState state;

    public CmdSetIrNotifyState(SDKIrNotifyState state) {
        this.state = state;
    }
}
