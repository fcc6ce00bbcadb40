/*
 * Maps each system operation to a CmdSystem command sent through the OpenSDK singleton and decodes
 * the reply with ParseUtil. Short operations block on sendCommand. Reset and the upgrades use
 * postCommand instead, which turns the later reply into a callback. Power-control tasks live on
 * the board as one task per id plus a separate id list. The add, remove and clear methods read
 * that list, change the board, and then write the list back. Many getters and setters only forward
 * to the shared instances of the other helpers.
 */
package com.renvivex.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvivex.sdk.interfaces.ISDKSystemHelper;
import com.renvivex.sdk.internal.command.configure.CmdSetMachineSN;
import com.renvivex.sdk.internal.command.system.CmdSystem;
import com.renvivex.sdk.internal.command.system.SDKSystemType;
import com.renvivex.sdk.internal.model.ResponseCallback;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespIntArrayResult;
import com.renvivex.sdk.internal.response.common.RespStringArrayResult;
import com.renvivex.sdk.model.SDKCallback;
import com.renvivex.sdk.model.SDKPowerControlTask;
import com.renvivex.sdk.model.SDKSystemTime;
import com.renvivex.sdk.model.SDKUSBSource;
import com.renvivex.sdk.model.SDKUpgradeResult;
import com.renvivex.sdk.model.SDKUsbItem;
import com.renvivex.sdk.util.ParseUtil;
import com.renvivex.vtv.impl.ScreenRecordHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * System operations: installs, upgrades, power, languages, power-control tasks. Members that
 * repeat another helper's member call that helper; screenshots and screen recording run locally.
 */
public class SDKSystemHelper {

    public static final SDKSystemHelper I = new SDKSystemHelper();

    /**
     * Used only by the getScreenShot overloads. Screenshots never go through a CmdSystem command.
     */
    private final InternalScreenShotHelper mShotHelper = new InternalScreenShotHelper();

    /**
     * Blocking round trip. This form is for commands that carry no argument; the overload below
     * attaches one parameter object.
     */
    private static SDKResponse send(SDKSystemType type) {
        return OpenSDK.getInstance().sendCommand(CmdSystem.obtain(type));
    }

    private static SDKResponse send(SDKSystemType type, Object params) {
        return OpenSDK.getInstance().sendCommand(CmdSystem.obtain(type, params));
    }

    /**
     * Used by operations whose only result is success or failure.
     */
    private static boolean sendForBoolean(SDKSystemType type, Object params) {
        return ParseUtil.decodeBooleanResponse(send(type, params));
    }

    private static String getString(SDKSystemType type) {
        return ParseUtil.decodeStringResponse(send(type));
    }

    /**
     * The board replies once the upgrade ended; a null callback is not told.
     */
    private static ResponseCallback upgradeCallback(ISDKSystemHelper.OnUpgradeResult callback) {
        // A reply that decodes as true maps to SUCCESS and anything else to FAILED, so a malformed
        // reply is reported as a failure rather than dropped.
        return callback == null ? null : response -> callback.onUpgradeResult(
                ParseUtil.decodeBooleanResponse(response) ? SDKUpgradeResult.SUCCESS : SDKUpgradeResult.FAILED);
    }

    /**
     * 是否允许安装未知来源应用
     */
    public boolean isUnknownSourceEnabled() {
        return ParseUtil.decodeBooleanResponse(send(SDKSystemType.IS_UNKNOWN_SOURCE_ENABLED));
    }

    public void setUnknownSourceEnable(boolean enable) {
        // Fire-and-forget: the reply is discarded, so a refused change is not reported. The other
        // void setters that call send behave the same way.
        send(SDKSystemType.SET_UNKNOWN_SOURCE_ENABLE, enable);
    }

    public boolean installAPK(String path) {
        return sendForBoolean(SDKSystemType.INSTALL_APK, path);
    }

    public boolean installAPKSilent(String path) {
        // Passes a null action, so no completion broadcast is asked for.
        return installAPKSilent(path, null);
    }

    /**
     * @param action 安装完成后发送的广播 action，可为 null
     */
    public boolean installAPKSilent(String path, String action) {
        // Packed as one String array, path first and action second.
        return sendForBoolean(SDKSystemType.INSTALL_APK_SILENT, new String[]{path, action});
    }

    public boolean uninstallAPK(String packageName) {
        return sendForBoolean(SDKSystemType.UNINSTALL_APK, packageName);
    }

    public void sendKeyEvent(int keyCode) {
        send(SDKSystemType.SEND_KEY_EVENT, keyCode);
    }

    /**
     * 以 root 权限执行命令
     *
     * @return 命令输出
     */
    public String executeCommandWithRoot(String command) {
        return ParseUtil.decodeStringResponse(send(SDKSystemType.EXECUTE_COMMAND_WITH_ROOT, command));
    }

    public boolean sendRS232Command(String command) {
        return sendForBoolean(SDKSystemType.SEND_RS232_COMMAND, command);
    }

    /**
     * 初始化系统设置，完成后回调
     */
    public void resetSystem(SDKCallback.OnInitSystemFinished callback) {
        // Posted rather than sent because the result arrives later. With a null callback the
        // command is still posted and the reply is ignored.
        OpenSDK.getInstance().postCommand(CmdSystem.obtain(SDKSystemType.RESET_SYSTEM), callback == null ? null
                : response -> callback.onInitSystemFinished(ParseUtil.decodeBooleanResponse(response)));
    }

    /**
     * 恢复出厂设置
     *
     * @param wipeData 同时清除用户数据
     */
    public void factoryResetSystem(boolean wipeData) {
        send(SDKSystemType.FACTORY_RESET_SYSTEM, wipeData);
    }

    public void upgradeOta(String path, ISDKSystemHelper.OnUpgradeResult callback) {
        // The path alone is the parameter. Completion reaches the caller through upgradeCallback.
        OpenSDK.getInstance().postCommand(CmdSystem.obtain(SDKSystemType.UPGRADE_OTA, path), upgradeCallback(callback));
    }

    public void upgradeMcu(String path, ISDKSystemHelper.OnUpgradeResult callback) {
        // A non-forced upgrade: force is false.
        upgradeMcu(false, path, callback);
    }

    /**
     * @param force 版本相同或更低时也升级
     */
    public void upgradeMcu(boolean force, String path, ISDKSystemHelper.OnUpgradeResult callback) {
        // Parameter order is force, then path. This is the reverse of upgradeTouch's path-first
        // array.
        OpenSDK.getInstance().postCommand(CmdSystem.obtain(SDKSystemType.UPGRADE_MCU, new Object[]{force, path}),
                upgradeCallback(callback));
    }

    public void upgradeSmartHub(boolean force, String path, ISDKSystemHelper.OnUpgradeResult callback) {
        // Uses the same force-then-path array as upgradeMcu and the same result mapping.
        OpenSDK.getInstance().postCommand(CmdSystem.obtain(SDKSystemType.UPGRADE_SMART_HUB, new Object[]{force, path}),
                upgradeCallback(callback));
    }

    public void upgradeTouch(String path, ISDKSystemHelper.OnUpgradeResult callback) {
        // Defaults to no forcing and no reboot after the upgrade.
        upgradeTouch(path, false, false, callback);
    }

    /**
     * @param force  版本相同或更低时也升级
     * @param reboot 升级完成后重启
     */
    public void upgradeTouch(String path, boolean force, boolean reboot, ISDKSystemHelper.OnUpgradeResult callback) {
        // Array order is path, force, then reboot.
        OpenSDK.getInstance().postCommand(CmdSystem.obtain(SDKSystemType.UPGRADE_TOUCH, new Object[]{path, force, reboot}),
                upgradeCallback(callback));
    }

    /**
     * 关机（允许假待机时进入假待机）
     */
    public void powerOff() {
        send(SDKSystemType.POWER_OFF);
    }

    /**
     * 显示倒计时对话框后关机
     */
    public void powerOffWithDialog(int seconds) {
        send(SDKSystemType.POWER_OFF_WITH_DIALOG, seconds);
    }

    /**
     * 真关机，不进入假待机
     */
    public void realPowerOff() {
        send(SDKSystemType.REAL_POWER_OFF);
    }

    public void realPowerOffWithDialog(int seconds) {
        send(SDKSystemType.REAL_POWER_OFF_WITH_DIALOG, seconds);
    }

    public void reboot() {
        // Like the power-off variants, the reply is discarded, so the caller learns nothing about
        // whether the board accepted the command.
        send(SDKSystemType.REBOOT);
    }

    public boolean replaceBootLogo(String path) {
        return sendForBoolean(SDKSystemType.REPLACE_BOOT_LOGO, path);
    }

    public boolean replaceBootAnimation(String path) {
        return sendForBoolean(SDKSystemType.REPLACE_BOOT_ANIMATION, path);
    }

    public void freezeScreen() {
        send(SDKSystemType.FREEZE_SCREEN);
    }

    /**
     * 将系统时间同步到 MCU
     */
    public void updateMcuTime() {
        send(SDKSystemType.UPDATE_MCU_TIME);
    }

    public void setSystemTime(SDKSystemTime time) {
        send(SDKSystemType.SET_SYSTEM_TIME, time);
    }

    public Bitmap getScreenShot(Context context) {
        // The three overloads forward the same context and flags to mShotHelper. The shorter forms
        // leave any defaults to that helper.
        return mShotHelper.screenShot(context);
    }

    public Bitmap getScreenShot(Context context, boolean exactSize) {
        return mShotHelper.screenShot(context, exactSize);
    }

    public Bitmap getScreenShot(Context context, boolean exactSize, boolean needCrop) {
        return mShotHelper.screenShot(context, exactSize, needCrop);
    }

    public void startRecordScreen() {
        // Recording runs in the ScreenRecordHelper singleton, not through a board command. Start
        // it, call getRecordScreenData repeatedly into a buffer the caller owns, then finish.
        ScreenRecordHelper.instance.startRecord();
    }

    /**
     * @return 写入 data 的字节数，未在录屏时为负数
     */
    public int getRecordScreenData(byte[] data) {
        return ScreenRecordHelper.instance.readRecordData(data);
    }

    public void finishRecordScreen() {
        ScreenRecordHelper.instance.stopRecord();
    }

    public String getProductVersion() {
        // The version and identity getters below either forward to SDKSystemInfoHelper or, for
        // values it has no member for, send their own system command through getString.
        return SDKSystemInfoHelper.I.getProductVersion();
    }

    public String getPanelVersion() {
        return SDKSystemInfoHelper.I.getPanelVersion();
    }

    public String getAndroidVersion() {
        return getString(SDKSystemType.GET_ANDROID_VERSION);
    }

    public String getMainCodeVersion() {
        return SDKSystemInfoHelper.I.getMainCodeVersion();
    }

    public String getMcuVersion() {
        return SDKSystemInfoHelper.I.getMcuVersion();
    }

    public String getTouchVersion() {
        return SDKSystemInfoHelper.I.getTouchVersion();
    }

    public String getPS175Version() {
        return getString(SDKSystemType.GET_PS175_VERSION);
    }

    public String getEP94611Version() {
        return getString(SDKSystemType.GET_EP94611_VERSION);
    }

    public String getEP94612Version() {
        return getString(SDKSystemType.GET_EP94612_VERSION);
    }

    public String getHDCP1() {
        return SDKSystemInfoHelper.I.getHDCP1();
    }

    public String getHDCP2() {
        return SDKSystemInfoHelper.I.getHDCP2();
    }

    public String getMac() {
        // The MAC address comes from the network helper, not from a system command.
        return SDKNetworkHelper.I.getMac();
    }

    public String getTVLvds() {
        return getString(SDKSystemType.GET_TV_LVDS);
    }

    public String getEDIDChecksum() {
        return getString(SDKSystemType.GET_EDID_CHECKSUM);
    }

    public String getBoardType() {
        return SDKSystemInfoHelper.I.getBoardType();
    }

    public String getEncryptedDeviceName() {
        return SDKSystemInfoHelper.I.getEncryptedDeviceName();
    }

    public boolean isMultiPointsWriting() {
        return SDKSystemInfoHelper.I.isMultiPointsWriting();
    }

    public void postOsdStatus(boolean on) {
        SDKTouchHelper.I.postOsdStatus(on);
    }

    public void setTouchStatus(boolean enable) {
        SDKTouchHelper.I.setTouchStatus(enable);
    }

    public boolean isTouchEnable() {
        return SDKTouchHelper.I.isTouchEnable();
    }

    /**
     * 有线网络是否已连接
     */
    public boolean getNetworkState() {
        return SDKNetworkHelper.I.isCableNetworkConnected();
    }

    public void setAutoUpgrade(boolean enable) {
        SDKConfigureHelper.I.setAutoUpgrade(enable);
    }

    public boolean isAutoUpgradeEnable() {
        return SDKConfigureHelper.I.isAutoUpgradeEnable();
    }

    public void setKeyLockStatus(boolean enable, boolean reserve) {
        // Key and IR locks map to SDKLockHelper's special-button and special-IR locks, and reserve
        // is passed through unchanged.
        SDKLockHelper.I.setSpecialButtonLock(enable, reserve);
    }

    public boolean isKeyLocked() {
        return SDKLockHelper.I.isSpecialButtonLocked();
    }

    public void setIRLockStatus(boolean enable, boolean reserve) {
        SDKLockHelper.I.setSpecialIrLock(enable, reserve);
    }

    public boolean isIRLocked() {
        return SDKLockHelper.I.isSpecialIrLocked();
    }

    public void setLEDLogoStatus(boolean enable) {
        send(SDKSystemType.SET_LED_LOGO_ENABLE, enable);
    }

    public boolean isLEDLogoEnable() {
        return ParseUtil.decodeBooleanResponse(send(SDKSystemType.IS_LED_LOGO_ENABLE));
    }

    public void setRS232Status(boolean status) {
        SDKDeviceHelper.I.setRS232Status(status);
    }

    public boolean isRS232Enable() {
        return SDKDeviceHelper.I.isRS232Enable();
    }

    public void setScreenStatus(boolean enable) {
        SDKDeviceHelper.I.setScreenStatus(enable);
    }

    public boolean getScreenStatus() {
        // The names differ: the screen state comes from SDKDeviceHelper.isScreenOn.
        return SDKDeviceHelper.I.isScreenOn();
    }

    public boolean hasWifiModule() {
        return SDKDeviceHelper.I.hasWifiModule();
    }

    public List<SDKUsbItem> getUsbItems() {
        return SDKDeviceHelper.I.getUsbItems();
    }

    /**
     * 前置 USB 切换到指定系统
     */
    public boolean setFrontUsbSource(SDKUSBSource source) {
        return sendForBoolean(SDKSystemType.SET_FRONT_USB_SOURCE, source);
    }

    public SDKUSBSource getCurrentFrontUsbSource() {
        // Decoded as an SDKUSBSource JSON value, so a reply that does not decode yields null.
        return ParseUtil.decodeJSON(send(SDKSystemType.GET_FRONT_USB_SOURCE), SDKUSBSource.class);
    }

    public String getMachineSN() {
        return SDKConfigureHelper.I.getMachineSN();
    }

    public boolean setMachineSN(String sn) {
        // Reading goes through SDKConfigureHelper, but writing sends a dedicated CmdSetMachineSN
        // command instead of a CmdSystem one.
        return ParseUtil.decodeBooleanResponse(OpenSDK.getInstance().sendCommand(new CmdSetMachineSN(sn)));
    }

    public void setNoSignalTime(int time) {
        SDKConfigureHelper.I.setNoSignalSleepTime(time);
    }

    public int getNoSignalTime() {
        return SDKConfigureHelper.I.getNoSignalSleepTime();
    }

    public boolean getPCStatus() {
        return SDKModuleHelper.I.getPCStatus();
    }

    public String getDeviceAliasName() {
        return SDKConfigureHelper.I.getDeviceAliasName();
    }

    public void setDeviceAliasName(String aliasName) {
        SDKConfigureHelper.I.setDeviceAliasName(aliasName);
    }

    @Deprecated
    public int getToolBarCallValue() {
        return SDKConfigureHelper.I.getToolBarCallValue();
    }

    /**
     * @return 系统语言，未设置时为 null
     */
    public Locale getSystemLanguage() {
        String tag = getString(SDKSystemType.GET_SYSTEM_LANGUAGE);
        // Locale.forLanguageTag turns a tag such as "en-US" back into a Locale.
        return tag == null ? null : Locale.forLanguageTag(tag);
    }

    /**
     * The locale travels as its language tag, e.g. "zh-CN".
     */
    public boolean setSystemLanguage(Locale locale) {
        // A null locale throws NullPointerException here, before anything is sent.
        return sendForBoolean(SDKSystemType.SET_SYSTEM_LANGUAGE, locale.toLanguageTag());
    }

    public List<Locale> getAllSystemLocales() {
        RespStringArrayResult resp = ParseUtil.decodeJSON(send(SDKSystemType.GET_ALL_SYSTEM_LOCALES),
                RespStringArrayResult.class);
        // Never null: a missing reply or result array gives an empty list. Otherwise each tag
        // becomes a Locale in reply order.
        List<Locale> locales = new ArrayList<>();
        if (resp != null && resp.result != null) {
            for (String tag : resp.result) {
                locales.add(Locale.forLanguageTag(tag));
            }
        }
        return locales;
    }

    public int getMaxSupportedPowerControlTaskNumber() {
        return ParseUtil.decodeIntResponse(send(SDKSystemType.GET_MAX_POWER_CONTROL_TASK_NUMBER));
    }

    /**
     * The ids of the added tasks; the SDK keeps this list on the board beside the tasks.
     */
    public int[] getAddedPowerControlTaskIDs() {
        RespIntArrayResult resp = ParseUtil.decodeJSON(send(SDKSystemType.GET_POWER_CONTROL_TASK_IDS),
                RespIntArrayResult.class);
        // Returns an empty array, never null, when the reply or its result is missing. The methods
        // below can therefore loop over it and search it without a null check.
        return resp == null || resp.result == null ? new int[0] : resp.result;
    }

    private boolean setTaskIds(int[] ids) {
        // Overwrites the whole stored id list. The array is wrapped in RespIntArrayResult so it
        // travels in the same shape it is read back as.
        return sendForBoolean(SDKSystemType.SET_POWER_CONTROL_TASK_IDS, new RespIntArrayResult(ids));
    }

    private static int indexOf(int[] ids, int id) {
        // Linear search that returns the first matching position, or -1. Ids stay unique as long
        // as they are only added through addPowerControlTask.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return 任务，id 未添加时为 null
     */
    public SDKPowerControlTask getPowerControlTask(int id) {
        // Checks the id list first. An unlisted id never reaches the board and costs one round
        // trip; a listed id costs two.
        return indexOf(getAddedPowerControlTaskIDs(), id) < 0 ? null
                : ParseUtil.decodeJSON(send(SDKSystemType.GET_POWER_CONTROL_TASK, id), SDKPowerControlTask.class);
    }

    /**
     * Stores the task under the smallest free id.
     *
     * @return 新任务的 id，失败时为 -1
     */
    public int addPowerControlTask(SDKPowerControlTask task) {
        int[] ids = getAddedPowerControlTaskIDs();
        // Picks the smallest non-negative id not in use. With ids {0, 1, 3}, the loop stops at 2
        // and {0, 1, 3, 2} is written back, with the new id appended rather than sorted in.
        int id = 0;
        while (indexOf(ids, id) >= 0) {
            id++;
        }
        int[] newIds = Arrays.copyOf(ids, ids.length + 1);
        newIds[ids.length] = id;
        // Stores the task first, then the id list. Because of &&, the list is rewritten only after
        // the task was stored, and a failure at either step returns -1.
        return sendForBoolean(SDKSystemType.SET_POWER_CONTROL_TASK, new Object[]{id, task}) && setTaskIds(newIds)
                ? id : -1;
    }

    /**
     * @return false 表示 id 未添加或更新失败
     */
    public boolean updatePowerControlTask(int id, SDKPowerControlTask task) {
        // Only ids already in the list are accepted. The list itself is left unchanged.
        return indexOf(getAddedPowerControlTaskIDs(), id) >= 0
                && sendForBoolean(SDKSystemType.SET_POWER_CONTROL_TASK, new Object[]{id, task});
    }

    public boolean removePowerControlTask(int id) {
        int[] ids = getAddedPowerControlTaskIDs();
        int index = indexOf(ids, id);
        if (index < 0) {
            return false;
        }
        // Rebuilds the list without the removed entry and keeps the order. For {0, 1, 3, 2},
        // removing 3 (index 2) copies {0, 1}, then the one element after it, giving {0, 1, 2}.
        int[] newIds = new int[ids.length - 1];
        System.arraycopy(ids, 0, newIds, 0, index);
        System.arraycopy(ids, index + 1, newIds, index, newIds.length - index);
        // The task is cleared before the list is rewritten, so a failed clear leaves the list
        // untouched and returns false.
        return sendForBoolean(SDKSystemType.CLEAR_POWER_CONTROL_TASK, id) && setTaskIds(newIds);
    }

    public void clearPowerControlTask() {
        // The reply to each clear is ignored, and the empty list is written afterwards in any
        // case, so the stored list ends empty even if some clear failed.
        for (int id : getAddedPowerControlTaskIDs()) {
            send(SDKSystemType.CLEAR_POWER_CONTROL_TASK, id);
        }
        setTaskIds(new int[0]);
    }

    /**
     * 添加或更新私有定时开关机任务（只有一个）
     */
    public boolean addOrUpdatePrivatePowerControlTask(SDKPowerControlTask task) {
        // Kept apart from the numbered tasks: it has its own command and is never recorded in the
        // id list.
        return sendForBoolean(SDKSystemType.SET_PRIVATE_POWER_CONTROL_TASK, task);
    }

    /**
     * 定时关机前是否显示倒计时对话框
     */
    public void setPowerControlOffDialogEnable(boolean enable) {
        send(SDKSystemType.SET_POWER_CONTROL_OFF_DIALOG_ENABLE, enable);
    }

    public boolean isPowerControlOffDialogEnable() {
        return ParseUtil.decodeBooleanResponse(send(SDKSystemType.IS_POWER_CONTROL_OFF_DIALOG_ENABLE));
    }

    public boolean isInFakePowerOffMode() {
        return ParseUtil.decodeBooleanResponse(send(SDKSystemType.IS_IN_FAKE_POWER_OFF_MODE));
    }

    public boolean getFakeStandbyPowerModeStatus() {
        return ParseUtil.decodeBooleanResponse(send(SDKSystemType.GET_FAKE_STANDBY_POWER_MODE_STATUS));
    }

    public void setFakeStandbyPowerModeStatus(boolean enable) {
        send(SDKSystemType.SET_FAKE_STANDBY_POWER_MODE_STATUS, enable);
    }

    public boolean isFakeStandbyAllowed() {
        return ParseUtil.decodeBooleanResponse(send(SDKSystemType.IS_FAKE_STANDBY_ALLOWED));
    }

    public void setFakeStandbyAllowed(boolean allowed) {
        // The reply is discarded; read the setting back with isFakeStandbyAllowed to confirm it.
        send(SDKSystemType.SET_FAKE_STANDBY_ALLOWED, allowed);
    }
}
