/*
 * Command that sets one special lock on or off; the caller always supplies the reserve flag.
 */
package com.renvivex.sdk.internal.command.lock;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetSpecialLock implements SDKParsable {
    public SpecialLockType type;
    public boolean enable;
    public boolean reserve;

    public CmdSetSpecialLock(SpecialLockType type, boolean enable, boolean reserve) {
        this.type = type;
        this.enable = enable;
        this.reserve = reserve;
    }
}
