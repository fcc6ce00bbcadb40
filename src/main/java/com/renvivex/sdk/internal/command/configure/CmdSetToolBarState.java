/*
 * Command that carries the tool bar state to set, an SDKToolBarState value.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.model.SDKToolBarState;

public class CmdSetToolBarState implements SDKParsable {
    public SDKToolBarState toolBarState;

    public CmdSetToolBarState(SDKToolBarState toolBarState) {
        this.toolBarState = toolBarState;
    }
}
