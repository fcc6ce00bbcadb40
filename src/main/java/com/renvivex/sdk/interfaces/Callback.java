/*
 * One-method callback that hands a single result value back to its caller.
 */
package com.renvivex.sdk.interfaces;

public interface Callback<T> {
    void call(T returnOfCallback);
}
