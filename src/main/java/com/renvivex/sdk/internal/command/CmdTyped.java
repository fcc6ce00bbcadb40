package com.renvivex.sdk.internal.command;

import com.renvivex.sdk.util.pool.SDKPoolObject;

/**
 * A pooled command of a family: the type and, where it has one, its payload.
 */
public abstract class CmdTyped<T extends Enum<T>> extends SDKPoolObject {
    public T type;
    public Object params;

    protected static <C extends CmdTyped<T>, T extends Enum<T>> C obtain(Class<C> cls, T type, Object params) {
        C cmd = obtain(cls);
        cmd.type = type;
        cmd.params = params;
        return cmd;
    }

    @Override
    protected void reset() {
        type = null;
        params = null;
    }
}
