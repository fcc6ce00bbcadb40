/*
 * Device control and status surface: asset tag, auto-sleep time, lux, humidity and temperature
 * readings, power and screen state, USB items, RS232, HDMI-out encryption and wake on source
 * plug-in.
 */
package com.renvivex.sdk.interfaces;

import com.renvivex.sdk.model.SDKUsbItem;

import java.util.List;

public interface ISDKDeviceHelper {

    enum SDKPowerState {
        OFF
    }

    String getAssetTag();

    int getAutoSleepTime();

    int getCurrentLuxSensorValue();

    String getDeviceId();

    boolean getHdmiOutEncryptionEnabled();

    float getHumiditySensorValue();

    SDKPowerState getPowerState();

    /**
     * Temperature comes back as a String, not a number.
     */
    String getTemperature();

    List<SDKUsbItem> getUsbItems();

    boolean hasWifiModule();

    boolean isRS232Enable();

    boolean isScreenOn();

    boolean isWakeupWithSourcePluggedIn();

    void setAndroidEnable(boolean enable, boolean reserve);

    boolean setAssetTag(String asset);

    /**
     * Unlike the other setters here, setting the auto-sleep time returns an int.
     */
    int setAutoSleepTime(int sleepTime);

    void setHdmiOutEncryptionEnabled(boolean enable);

    void setPowerState(SDKPowerState powerState);

    void setRS232Status(boolean status);

    void setScreenStatus(boolean enable);

    void setWakeupWithSourcePluggedIn(boolean flag);

    void switchScreenStatus();
}
