/*
 * Locks handled by the normal lock commands: device and screen.
 */
package com.renvivex.sdk.internal.command.lock;

public enum NormalLockType {
    DEVICE_LOCK, SCREEN_LOCK
}
