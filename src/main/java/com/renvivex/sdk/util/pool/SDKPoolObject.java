package com.renvivex.sdk.util.pool;

import com.renvivex.sdk.internal.model.SDKParsable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A command that is reused: obtain takes a recycled one of the class or makes a new one, and
 * OpenSDK recycles it once it is sent.
 */
public abstract class SDKPoolObject implements SDKParsable {
    private static final Map<Class<?>, LinkedList<SDKPoolObject>> POOLS = new HashMap<>();

    protected static synchronized <T extends SDKPoolObject> T obtain(Class<T> cls) {
        LinkedList<SDKPoolObject> pool = POOLS.get(cls);
        if (pool != null && !pool.isEmpty()) {
            return cls.cast(pool.removeFirst());
        }
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Clears the object's fields before it goes back to the pool.
     */
    protected abstract void reset();

    public void recycle() {
        reset();
        synchronized (SDKPoolObject.class) {
            POOLS.computeIfAbsent(getClass(), k -> new LinkedList<>()).addLast(this);
        }
    }
}
