/*
 * Command that reads one special lock, chosen by its SpecialLockType.
 */
package com.renvivex.sdk.internal.command.lock;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdGetSpecialLock implements SDKParsable {
    public SpecialLockType type;

    public CmdGetSpecialLock(SpecialLockType type) {
        this.type = type;
    }
}
