/*
 * Locks handled by the special lock commands: button, IR, menu and power.
 */
package com.renvivex.sdk.internal.command.lock;

public enum SpecialLockType {
    BUTTON_LOCK, IR_LOCK, MENU_LOCK, POWER_LOCK
}
