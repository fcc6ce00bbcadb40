/*
 * Implements ISDKDeviceHelper by turning each hardware query or setting into a command sent
 * through OpenSDK.getInstance().sendCommand. Some commands are CmdDevice values obtained from an
 * SDKDeviceType, with an optional argument; the rest are dedicated Cmd classes. ParseUtil decodes
 * each SDKResponse into a string, int, float or boolean, or into a JSON wrapper whose field is
 * returned. The helper keeps no fields, so there is no shared state or required call order, and
 * void setters drop the service's reply.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.interfaces.ISDKDeviceHelper;
import com.renvivex.sdk.internal.command.device.CmdDevice;
import com.renvivex.sdk.internal.command.device.CmdGetHdmiOutEncryptionEnabled;
import com.renvivex.sdk.internal.command.device.CmdGetHumidityValue;
import com.renvivex.sdk.internal.command.device.CmdGetLuxSensorValue;
import com.renvivex.sdk.internal.command.device.CmdGetPowerState;
import com.renvivex.sdk.internal.command.device.CmdGetRs232Status;
import com.renvivex.sdk.internal.command.device.CmdGetScreenStatus;
import com.renvivex.sdk.internal.command.device.CmdGetTemperature;
import com.renvivex.sdk.internal.command.device.CmdGetUsbItemList;
import com.renvivex.sdk.internal.command.device.CmdHasWifiModule;
import com.renvivex.sdk.internal.command.device.CmdIsWakeupWithSourcePluggedIn;
import com.renvivex.sdk.internal.command.device.CmdSetAndroidEnable;
import com.renvivex.sdk.internal.command.device.CmdSetHdmiOutEncryptionEnabled;
import com.renvivex.sdk.internal.command.device.CmdSetPowerState;
import com.renvivex.sdk.internal.command.device.CmdSetRs232Status;
import com.renvivex.sdk.internal.command.device.CmdSetScreenStatus;
import com.renvivex.sdk.internal.command.device.CmdSetWakeupWithSourcePluggedIn;
import com.renvivex.sdk.internal.command.device.CmdSwitchScreenStatus;
import com.renvivex.sdk.internal.command.device.SDKDeviceType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespBooleanResult;
import com.renvivex.sdk.internal.response.device.RespGetPowerState;
import com.renvivex.sdk.internal.response.device.RespGetUsbItemList;
import com.renvivex.sdk.model.SDKUsbItem;
import com.renvivex.sdk.util.ParseUtil;

import java.util.List;

public class SDKDeviceHelper implements ISDKDeviceHelper {

    /**
     * Shared entry point; the class has no fields, so this instance behaves like any other.
     */
    public static final SDKDeviceHelper I = new SDKDeviceHelper();

    @Override
    public String getAssetTag() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(CmdDevice.obtain(SDKDeviceType.GET_ASSET_TAG));
        // The asset tag comes back as a bare string; setAssetTag writes it.
        return ParseUtil.decodeStringResponse(resp);
    }

    @Override
    public int getAutoSleepTime() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(CmdDevice.obtain(SDKDeviceType.GET_AUTO_SLEEP_TIME));
        // The sleep time is decoded as a bare int, in whatever unit the service reports.
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public int getCurrentLuxSensorValue() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetLuxSensorValue());
        // The light sensor reading is truncated to an int by decodeIntResponse.
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public String getDeviceId() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(CmdDevice.obtain(SDKDeviceType.GET_DEVICE_ID));
        return ParseUtil.decodeStringResponse(resp);
    }

    @Override
    public boolean getHdmiOutEncryptionEnabled() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetHdmiOutEncryptionEnabled());
        // The encryption state is a bare decoded boolean; setHdmiOutEncryptionEnabled changes it.
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public float getHumiditySensorValue() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetHumidityValue());
        // Humidity is the only reading here decoded as a float.
        return ParseUtil.decodeFloatResponse(resp);
    }

    @Override
    public SDKPowerState getPowerState() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPowerState());
        // Returns the powerState field of the RespGetPowerState wrapper.
        return ParseUtil.decodeJSON(resp, RespGetPowerState.class).powerState;
    }

    /**
     * 获取当前温度
     */
    @Override
    public String getTemperature() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetTemperature());
        // The temperature is returned as text, not a number, so callers must parse it themselves.
        return ParseUtil.decodeStringResponse(resp);
    }

    /**
     * 获取USB列表
     *
     * @see SDKUsbItem
     */
    @Override
    public List<SDKUsbItem> getUsbItems() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetUsbItemList());
        // Returns the list field of the decoded RespGetUsbItemList wrapper.
        return ParseUtil.decodeJSON(response, RespGetUsbItemList.class).list;
    }

    /**
     * 是否有 Wifi 模块
     */
    @Override
    public boolean hasWifiModule() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdHasWifiModule());
        // Read from a RespBooleanResult wrapper, whereas isRS232Enable decodes a bare boolean.
        return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
    }

    @Override
    public boolean isRS232Enable() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetRs232Status());
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * 查询屏幕的状态
     */
    @Override
    public boolean isScreenOn() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetScreenStatus());
        // The screen state also comes through a RespBooleanResult wrapper.
        return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
    }

    /**
     * true 表示有输入源插入时唤醒
     */
    @Override
    public boolean isWakeupWithSourcePluggedIn() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdIsWakeupWithSourcePluggedIn());
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * 设置 Android 是否启用
     *
     * @param enable 使能 android
     */
    @Override
    public void setAndroidEnable(boolean enable, boolean reserve) {
        // Both flags are passed to the command unchanged; this helper gives reserve no meaning of
        // its own.
        OpenSDK.getInstance().sendCommand(new CmdSetAndroidEnable(enable, reserve));
    }

    /**
     * 设置设备资产标签
     */
    @Override
    public boolean setAssetTag(String asset) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(CmdDevice.obtain(SDKDeviceType.SET_ASSET_TAG, asset));
        // The tag is the command argument, and success is decoded as a boolean.
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * 设置系统休眠时间
     */
    @Override
    public int setAutoSleepTime(int sleepTime) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(CmdDevice.obtain(SDKDeviceType.SET_AUTO_SLEEP_TIME, sleepTime));
        // Returns the int decoded from the service's reply, not the sleepTime that was passed in.
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public void setHdmiOutEncryptionEnabled(boolean enable) {
        // The flag goes to a dedicated command; the response is dropped.
        OpenSDK.getInstance().sendCommand(new CmdSetHdmiOutEncryptionEnabled(enable));
    }

    /**
     * 设置设备电源模式
     *
     * @param powerState {@link SDKPowerState}
     */
    @Override
    public void setPowerState(SDKPowerState powerState) {
        // The power state is sent as given; the response is dropped, so a failed change is not
        // reported.
        OpenSDK.getInstance().sendCommand(new CmdSetPowerState(powerState));
    }

    /**
     * 开启或关闭 RS232
     */
    @Override
    public void setRS232Status(boolean status) {
        // The flag goes to a dedicated command; isRS232Enable reads the state back.
        OpenSDK.getInstance().sendCommand(new CmdSetRs232Status(status));
    }

    /**
     * 设置屏幕状态
     */
    @Override
    public void setScreenStatus(boolean enable) {
        // Sets an explicit screen state, unlike switchScreenStatus, which toggles it.
        OpenSDK.getInstance().sendCommand(new CmdSetScreenStatus(enable));
    }

    /**
     * @param flag 输入源插入是否唤醒设备
     */
    @Override
    public void setWakeupWithSourcePluggedIn(boolean flag) {
        // The flag goes to a dedicated command; isWakeupWithSourcePluggedIn reads it back.
        OpenSDK.getInstance().sendCommand(new CmdSetWakeupWithSourcePluggedIn(flag));
    }

    /**
     * 切换屏幕的点亮/熄灭
     */
    @Override
    public void switchScreenStatus() {
        // Sends a toggle with no argument and reads no state first, so the result depends on the
        // screen's current state.
        OpenSDK.getInstance().sendCommand(new CmdSwitchScreenStatus());
    }
}
