/*
 * Command that reads one normal lock, chosen by its NormalLockType.
 */
package com.renvivex.sdk.internal.command.lock;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdGetNormalLock implements SDKParsable {
    public NormalLockType type;

    public CmdGetNormalLock(NormalLockType type) {
        this.type = type;
    }
}
