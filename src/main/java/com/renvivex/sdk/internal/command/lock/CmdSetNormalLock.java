/*
 * Command that sets one normal lock on or off, with an optional reserve flag.
 */
package com.renvivex.sdk.internal.command.lock;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetNormalLock implements SDKParsable {
    public NormalLockType type;
    public boolean enable;
    public boolean reserve;

    /**
     * The two-argument form sets reserve to false.
     */
    public CmdSetNormalLock(NormalLockType type, boolean enable) {
        this(type, enable, false);
    }

    public CmdSetNormalLock(NormalLockType type, boolean enable, boolean reserve) {
        this.type = type;
        this.enable = enable;
        this.reserve = reserve;
    }
}
