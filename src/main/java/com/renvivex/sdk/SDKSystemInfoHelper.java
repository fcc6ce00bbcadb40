/*
 * Answers read-only queries about the board. Each one sends a single parameterless CmdSystemInfo
 * command through the OpenSDK singleton and blocks for the reply. Most replies are decoded as
 * strings. The writing flag, CPU temperature and launcher mode decode as boolean, float and int,
 * and the running time arrives as a RespLongResult JSON object. Several SDKSystemHelper getters
 * forward here through the shared instance I, and nothing is kept between calls.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.internal.command.systeminfo.CmdSystemInfo;
import com.renvivex.sdk.internal.command.systeminfo.SDKSystemInfoType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespLongResult;
import com.renvivex.sdk.util.ParseUtil;

/**
 * Read-only facts about the board: versions, model, keys, temperature, uptime.
 */
public class SDKSystemInfoHelper {

    public static final SDKSystemInfoHelper I = new SDKSystemInfoHelper();

    /**
     * No query carries parameters; the type alone selects what the board reports.
     */
    private static SDKResponse send(SDKSystemInfoType type) {
        return OpenSDK.getInstance().sendCommand(CmdSystemInfo.obtain(type));
    }

    private static String getString(SDKSystemInfoType type) {
        // Shared by the string getters, which return whatever string ParseUtil decodes from the
        // reply.
        return ParseUtil.decodeStringResponse(send(type));
    }

    public String getProductModel() {
        return getString(SDKSystemInfoType.GET_PRODUCT_MODEL);
    }

    public String getProductVersion() {
        return getString(SDKSystemInfoType.GET_PRODUCT_VERSION);
    }

    public String getPanelVersion() {
        return getString(SDKSystemInfoType.GET_PANEL_VERSION);
    }

    public String getReleaseVersion() {
        return getString(SDKSystemInfoType.GET_RELEASE_VERSION);
    }

    public String getBootVersion() {
        return getString(SDKSystemInfoType.GET_BOOT_VERSION);
    }

    public String getMainCodeVersion() {
        return getString(SDKSystemInfoType.GET_MAIN_CODE_VERSION);
    }

    public String getMcuVersion() {
        return getString(SDKSystemInfoType.GET_MCU_VERSION);
    }

    public String getTouchVersion() {
        return getString(SDKSystemInfoType.GET_TOUCH_VERSION);
    }

    public String getHDCP1() {
        return getString(SDKSystemInfoType.GET_HDCP1);
    }

    public String getHDCP2() {
        return getString(SDKSystemInfoType.GET_HDCP2);
    }

    public String getBoardType() {
        return getString(SDKSystemInfoType.GET_BOARD_TYPE);
    }

    public String getEncryptedDeviceName() {
        return getString(SDKSystemInfoType.GET_ENCRYPTED_DEVICE_NAME);
    }

    /**
     * 是否正在多点书写
     */
    public boolean isMultiPointsWriting() {
        return ParseUtil.decodeBooleanResponse(send(SDKSystemInfoType.IS_MULTI_POINTS_WRITING));
    }

    public String getOpenSDKServiceVersion() {
        return getString(SDKSystemInfoType.GET_OPEN_SDK_SERVICE_VERSION);
    }

    /**
     * CPU 温度（摄氏度）
     */
    public float getCpuTemperature() {
        return ParseUtil.decodeFloatResponse(send(SDKSystemInfoType.GET_CPU_TEMPERATURE));
    }

    /**
     * 开机运行时间（毫秒），无结果时为 0
     */
    public long getRunningTime() {
        RespLongResult result = ParseUtil.decodeJSON(send(SDKSystemInfoType.GET_RUNNING_TIME), RespLongResult.class);
        // Decoded as a JSON object rather than through a numeric helper, then unwrapped to its
        // primitive long field. A missing reply and an uptime of exactly 0 therefore look the
        // same.
        return result == null ? 0 : result.result;
    }

    /**
     * 系统信息汇总（JSON 文本）
     */
    public String getSystemInfo() {
        return getString(SDKSystemInfoType.GET_SYSTEM_INFO);
    }

    public int getLauncherMode() {
        return ParseUtil.decodeIntResponse(send(SDKSystemInfoType.GET_LAUNCHER_MODE));
    }
}
