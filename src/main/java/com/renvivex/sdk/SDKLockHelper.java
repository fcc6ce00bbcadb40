/*
 * Reads and sets lock states on the device through two command families. Normal-lock commands
 * cover the device lock and the screen lock; special-lock commands cover the button, IR, menu and
 * power locks. Each getter sends a get command with a lock type and decodes the reply to a
 * boolean. Each setter sends a set command and drops the reply. The helper has no fields.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.internal.command.lock.CmdGetNormalLock;
import com.renvivex.sdk.internal.command.lock.CmdGetSpecialLock;
import com.renvivex.sdk.internal.command.lock.CmdSetNormalLock;
import com.renvivex.sdk.internal.command.lock.CmdSetSpecialLock;
import com.renvivex.sdk.internal.command.lock.NormalLockType;
import com.renvivex.sdk.internal.command.lock.SpecialLockType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.util.ParseUtil;

/**
 * 锁定相关操作
 */

public class SDKLockHelper {

    /**
     * Shared entry point; the class has no fields, so this instance behaves like any other.
     */
    public static final SDKLockHelper I = new SDKLockHelper();

    /**
     * 获取设备是否锁定
     */
    public boolean isDeviceLocked() {
        // The lock type picks which lock is queried; the state comes back as a decoded boolean.
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetNormalLock(NormalLockType.DEVICE_LOCK));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 获取屏幕是否锁定
     */
    public boolean isScreenLocked() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetNormalLock(NormalLockType.SCREEN_LOCK));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 获取特殊按钮是否锁定
     */
    public boolean isSpecialButtonLocked() {
        // Special locks use a separate command class, with SpecialLockType picking the key.
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetSpecialLock(SpecialLockType.BUTTON_LOCK));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 获取特殊红外是否锁定
     */
    public boolean isSpecialIrLocked() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetSpecialLock(SpecialLockType.IR_LOCK));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 获取特殊菜单锁是否锁定
     */
    public boolean isSpecialMenuLocked() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetSpecialLock(SpecialLockType.MENU_LOCK));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 获取特殊电源键是否锁定
     */
    public boolean isSpecialPowerLocked() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetSpecialLock(SpecialLockType.POWER_LOCK));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 设置设备锁定
     */
    public void setDeviceLock(boolean enable, boolean reserve) {
        // The reserve flag is forwarded unchanged to the three-argument command constructor.
        OpenSDK.getInstance().sendCommand(new CmdSetNormalLock(NormalLockType.DEVICE_LOCK, enable, reserve));
    }

    /**
     * 设置屏幕是否锁定
     */
    public void setScreenLocked(boolean enable) {
        // Screen lock uses the two-argument constructor, so no reserve flag is sent, unlike
        // setDeviceLock.
        OpenSDK.getInstance().sendCommand(new CmdSetNormalLock(NormalLockType.SCREEN_LOCK, enable));
    }

    /**
     * 设置特殊按钮是否锁定
     */
    public void setSpecialButtonLock(boolean enable, boolean reserve) {
        // The special-lock setters share one pattern: the lock type, the enable flag and the
        // reserve flag are sent as given.
        OpenSDK.getInstance().sendCommand(new CmdSetSpecialLock(SpecialLockType.BUTTON_LOCK, enable, reserve));
    }

    /**
     * 特殊红外锁定
     */
    public void setSpecialIrLock(boolean enable, boolean reserve) {
        OpenSDK.getInstance().sendCommand(new CmdSetSpecialLock(SpecialLockType.IR_LOCK, enable, reserve));
    }

    /**
     * 设置特殊菜单锁
     */
    public void setSpecialMenuLock(boolean enable, boolean reserve) {
        OpenSDK.getInstance().sendCommand(new CmdSetSpecialLock(SpecialLockType.MENU_LOCK, enable, reserve));
    }

    /**
     * 设置特殊电源键
     */
    public void setSpecialPowerLock(boolean enable, boolean reserve) {
        OpenSDK.getInstance().sendCommand(new CmdSetSpecialLock(SpecialLockType.POWER_LOCK, enable, reserve));
    }
}
