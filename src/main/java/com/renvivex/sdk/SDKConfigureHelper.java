/*
 * Exposes device configuration as blocking calls. Each method builds a command and passes it to
 * OpenSDK.getInstance().sendCommand, then decodes the returned SDKResponse with ParseUtil. The
 * command is either a CmdConfigure obtained from an SDKConfigureType, with an optional argument,
 * or a dedicated Cmd class. Getters return a bare decoded string, int or boolean, an object
 * decoded from JSON, or one field of a response wrapper. Setters declared void drop the response,
 * so the caller gets no confirmation; the boolean setters return the decoded result. The helper
 * keeps no fields, so calls share no state and need no order among themselves.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.internal.command.configure.CmdCloseNoSignalSleepTime;
import com.renvivex.sdk.internal.command.configure.CmdConfigure;
import com.renvivex.sdk.internal.command.configure.CmdGetAutoUpgrade;
import com.renvivex.sdk.internal.command.configure.CmdGetDeviceAliasName;
import com.renvivex.sdk.internal.command.configure.CmdGetFlickerFreeEnable;
import com.renvivex.sdk.internal.command.configure.CmdGetIrNotifyState;
import com.renvivex.sdk.internal.command.configure.CmdGetMachineSN;
import com.renvivex.sdk.internal.command.configure.CmdGetNoSignalTime;
import com.renvivex.sdk.internal.command.configure.CmdGetToolBarState;
import com.renvivex.sdk.internal.command.configure.CmdIsAppEnable;
import com.renvivex.sdk.internal.command.configure.CmdSetAutoUpgrade;
import com.renvivex.sdk.internal.command.configure.CmdSetDeviceAliasName;
import com.renvivex.sdk.internal.command.configure.CmdSetFlickerFreeEnable;
import com.renvivex.sdk.internal.command.configure.CmdSetIrNotifyState;
import com.renvivex.sdk.internal.command.configure.CmdSetNoSignalTime;
import com.renvivex.sdk.internal.command.configure.CmdSetToolBarState;
import com.renvivex.sdk.internal.command.configure.SDKConfigureType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespBooleanResult;
import com.renvivex.sdk.internal.response.common.RespIntegerResult;
import com.renvivex.sdk.internal.response.common.RespStringResult;
import com.renvivex.sdk.internal.response.configure.RespGetIrNotifyState;
import com.renvivex.sdk.internal.response.configure.RespGetToolBarState;
import com.renvivex.sdk.internal.response.configure.RespGetToolbarType;
import com.renvivex.sdk.model.SDKBootMode;
import com.renvivex.sdk.model.SDKIrNotifyState;
import com.renvivex.sdk.model.SDKNoSignalMode;
import com.renvivex.sdk.model.SDKToolBarState;
import com.renvivex.sdk.model.SDKToolbarType;
import com.renvivex.sdk.util.ParseUtil;
import com.renvivex.sdk.util.RLog;

public class SDKConfigureHelper {

    /**
     * Shared entry point; the class has no fields, so this instance behaves like any other.
     */
    public static final SDKConfigureHelper I = new SDKConfigureHelper();

    /**
     * 检查锁屏密码
     */
    public boolean checkScreenLockPassword(String password) {
        // The candidate password is the command's only argument, and the check's outcome comes
        // back as a boolean decoded from the response.
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.CHECK_SCREEN_LOCK_PWD, password));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 清除锁屏密码
     */
    public void clearScreenLockPassword() {
        OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.CLEAR_SCREEN_LOCK_PWD));
    }


    /**
     * 清除设置页面密码
     */
    public boolean clearSettingsAccessPassword() {
        // Unlike clearScreenLockPassword, this clear reports whether it succeeded by decoding the
        // response to a boolean.
        return ParseUtil.decodeBooleanResponse(OpenSDK.getInstance().sendCommand(
                CmdConfigure.obtain(SDKConfigureType.CLEAR_SETTINGS_ACCESS_PASSWORD)));
    }

    /**
     * 关闭无信号待机
     */
    public void closeNoSignalSleepTime() {
        // Uses its own command class rather than a CmdConfigure type; the response is dropped.
        OpenSDK.getInstance().sendCommand(new CmdCloseNoSignalSleepTime());
    }

    /**
     * 获取开机模式
     *
     * @see SDKBootMode
     */
    public SDKBootMode getBootMode() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_BOOT_MODE));
        // The response body is decoded straight into SDKBootMode, with no wrapper object in
        // between.
        return ParseUtil.decodeJSON(response, SDKBootMode.class);
    }

    /**
     * 获取配置信息
     *
     * @param key 存储的 key
     * @return 返回存储的值
     */
    public String getConfiguration(String key) {
        // The key is the only argument, and the stored value comes back as a bare string.
        SDKResponse resp = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_CONFIGURATION, key));
        return ParseUtil.decodeStringResponse(resp);
    }

    /**
     * 获取设备昵称
     */
    public String getDeviceAliasName() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetDeviceAliasName());
        // The string is read from the result of a RespStringResult wrapper, not decoded as a bare
        // string as in getConfiguration.
        return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
    }

    /**
     * 获取文件存活时间
     *
     * @return 获取失败时返回 -1
     */
    public int getFileSurvivalTime() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_FILE_SURVIVAL_TIME));
        // The response is decoded only when it is non-null and its status is SUCCESS; a null
        // response or any other status returns -1 without calling ParseUtil.
        if (null != response && SDKResponse.Status.SUCCESS == response.getStatus()) {
            return ParseUtil.decodeIntResponse(response);
        }
        return -1;
    }

    /**
     * 获取接收到红外事件时，屏幕界面是否显示通知提示
     */
    public SDKIrNotifyState getIrNotifyState() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetIrNotifyState());
        // Returns the state field of the decoded RespGetIrNotifyState wrapper.
        return ParseUtil.decodeJSON(response, RespGetIrNotifyState.class).state;
    }

    /**
     * 获取设备的 SN
     */
    public String getMachineSN() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetMachineSN());
        return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
    }

    /**
     * 获取无信号待机模式
     */
    public SDKNoSignalMode getNoSignalMode() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_NO_SIGNAL_MODE));
        return ParseUtil.decodeJSON(response, SDKNoSignalMode.class);
    }

    /**
     * 获取无信号休眠时间
     */
    public int getNoSignalSleepTime() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetNoSignalTime());
        // The sleep time is the int result field of a RespIntegerResult wrapper; its unit is
        // whatever the service reports.
        return ParseUtil.decodeJSON(response, RespIntegerResult.class).result;
    }

    /**
     * 获取锁屏密码
     */
    public String getScreenLockPassword() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_SCREEN_LOCK_PWD));
        // The password comes back as a bare string decoded from the response.
        return ParseUtil.decodeStringResponse(response);
    }

    /**
     * 获取锁屏状态
     */
    public boolean getScreenLockState() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_SCREEN_LOCK_STATE));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 获取进入设置页密码
     *
     * @return 返回密码结果
     */
    public String getSettingsAccessPassword() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_SETTINGS_ACCESS_PASSWORD));
        return ParseUtil.decodeStringResponse(response);
    }

    /**
     * 获取 toolBar 状态
     *
     * @return {@link SDKToolBarState} 的序号
     */
    @Deprecated
    public int getToolBarCallValue() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetToolBarState());
        // Converts the decoded enum to its position in SDKToolBarState, so the third constant
        // returns 2. setToolBarCallValue maps such a number back.
        return ParseUtil.decodeJSON(resp, RespGetToolBarState.class).toolBarState.ordinal();
    }

    /**
     * 获取当前的 toolbar 类型
     */
    public SDKToolbarType getToolbarType() {

        SDKResponse resp = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_TOOL_BAR_TYPE));

        // Returns the toolbarType field of the decoded RespGetToolbarType wrapper.
        return ParseUtil.decodeJSON(resp, RespGetToolbarType.class).toolbarType;
    }

    /**
     * 获取无线配置信息
     */
    public String getWifiConfig() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_WIFI_CONFIG));
        return ParseUtil.decodeStringResponse(response);
    }

    public boolean isAppEnable(String packageName) {
        // The package name is passed to the command, and its enabled state comes back as a decoded
        // boolean.
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdIsAppEnable(packageName));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * 获取自动升级开关状态
     */
    public boolean isAutoUpgradeEnable() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetAutoUpgrade());
        // The switch state is read from a RespBooleanResult wrapper instead of a bare boolean.
        return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
    }

    /**
     * 获取设备是否处于护眼模式
     *
     * @return 返回护眼模式结果
     */
    public boolean isEyeCareEnabled() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_EYE_CARE_MODE_STATE));
        // Eye-care state comes back as a bare boolean; compare the wrapper-based
        // isFlickerFreeEnabled below.
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 查询是否打开防眩闪
     */
    public boolean isFlickerFreeEnabled() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetFlickerFreeEnable());
        return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
    }

    /**
     * 检查设置页面密码是否开启
     */
    public boolean isSettingsAccessPasswordEnabled() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.IS_SETTINGS_ACCESS_PASSWORD_ENABLED));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 是否启用 interactiveLauncher
     *
     * @return true 表示已启用，请求未成功时也返回 true
     */
    public boolean isVLauncherAppDrawerEnabled() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_LAUNCHER_APP_DRAWER));
        // Any status other than SUCCESS short-circuits to true without decoding. A SUCCESS
        // response returns the decoded boolean, so only a successful reply can yield false.
        return !(SDKResponse.Status.SUCCESS == response.getStatus()) || ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 设置自动更新开关～
     */
    public void setAutoUpgrade(boolean isEnable) {
        // The response is dropped, so a failed update is not reported to the caller.
        OpenSDK.getInstance().sendCommand(new CmdSetAutoUpgrade(isEnable));
    }

    /**
     * 设置开机模式
     *
     * @param mode {@link SDKBootMode}
     */
    public boolean setBootMode(SDKBootMode mode) {
        // The SDKBootMode value is the command argument, and success is decoded as a boolean.
        SDKResponse resp = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_BOOT_MODE, mode));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * 设置配置信息
     */
    public boolean setConfiguration(String key, String value) {
        // Key and value travel together as a two-element array with the key at index 0, the
        // inverse of getConfiguration's single key.
        SDKResponse resp = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_CONFIGURATION, new String[]{key, value}));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * 设置设备昵称
     */
    public void setDeviceAliasName(String aliasName) {
        OpenSDK.getInstance().sendCommand(new CmdSetDeviceAliasName(aliasName));
    }

    /**
     * 设置设备护眼模式
     *
     * @param enable true 表示打开护眼模式
     */
    public void setEyeCareEnable(boolean enable) {
        // The enable flag is the command argument; the response is dropped.
        OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_EYE_CARE_MODE_STATE, enable));
    }

    /**
     * 设置防眩不闪
     */
    public void setFlickerFreeEnable(boolean flag) {
        OpenSDK.getInstance().sendCommand(new CmdSetFlickerFreeEnable(flag));
    }

    /**
     * 红外接收通知到状态
     */
    public void setIrNotifyState(SDKIrNotifyState state) {
        OpenSDK.getInstance().sendCommand(new CmdSetIrNotifyState(state));
    }

    /**
     * 设置设备的无信号待机模式
     *
     * @param mode {@link SDKNoSignalMode}
     */
    public boolean setNoSignalMode(SDKNoSignalMode mode) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_NO_SIGNAL_MODE, mode));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * 设置无信号休眠时间
     */
    public void setNoSignalSleepTime(int time) {
        OpenSDK.getInstance().sendCommand(new CmdSetNoSignalTime(time));
    }

    /**
     * 设置屏幕锁密码
     */
    public void setScreenLockPassword(String password) {
        OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_SCREEN_LOCK_PWD, password));
    }

    /**
     * 设置进入设置页面密码
     */
    public boolean setSettingsAccessPassword(String password) {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_SETTINGS_ACCESS_PASSWORD, password));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 开启或关闭进入设置页密码
     */
    public boolean setSettingsAccessPasswordEnable(boolean enable) {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_SETTINGS_ACCESS_PASSWORD_ENABLE, enable));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 设置 toolbar 状态
     *
     * @param toolBarState {@link SDKToolBarState} 的序号字符串
     */
    @Deprecated
    public void setToolBarCallValue(String toolBarState) {
        try {
            // Parses the string as an index into SDKToolBarState.values(), so "1" selects the
            // second constant. Text that is not a number, or null, raises NumberFormatException.
            // An index below zero or past the last constant raises an index error. In either case
            // no command is sent.
            OpenSDK.getInstance().sendCommand(new CmdSetToolBarState(SDKToolBarState.values()[Integer.valueOf(toolBarState)]));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            // The failure is logged and swallowed, so the caller gets no signal that nothing was
            // sent.
            RLog.e("SDKConfigureHelper", e);
        }
    }

    /**
     * 设置 Toolbar 类型
     */
    public void setToolbarType(SDKToolbarType type) {
        // The SDKToolbarType value is the command argument; the response is dropped.
        OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_TOOL_BAR_TYPE, type));
    }


    /**
     * 启用 interactive-launcher
     */
    public void setVLauncherAppDrawerEnable(boolean enable) {
        // The flag here is the setting that isVLauncherAppDrawerEnabled reads back.
        OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_LAUNCHER_APP_DRAWER, enable));
    }

    /**
     * 设置无线配置信息
     */
    public boolean setWifiConfig(String payload) {
        // The payload string is sent unchanged, and success is decoded as a boolean.
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_WIFI_CONFIG, payload));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 解除锁屏
     */
    public void unlockScreenLock() {
        // Sends the unlock command with no argument; the response is dropped.
        OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.UNLOCK_SCREEN_LOCK));
    }
}
