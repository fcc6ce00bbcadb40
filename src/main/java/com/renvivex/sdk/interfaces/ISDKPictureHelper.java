/*
 * Picture control surface: mode, brightness, sharpness, contrast, hue, color temperature,
 * backlight, VGA geometry, aspect (solution), energy star and RGB gain and offset. Most adjustable
 * properties come with two support queries, one for a given source and one for the current source,
 * so callers can check before they get or set. VGA auto-adjust reports its outcome through a
 * boolean callback instead of a return value.
 */
package com.renvivex.sdk.interfaces;

import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.internal.callback.SDKBooleanCallback;

public interface ISDKPictureHelper {

    /**
     * Only one picture mode constant is declared.
     */
    enum SDKPictureMode {
        PICTURE_NORMAL
    }

    enum SDKColorTemp {
        MS_COLOR_TEMP_WARM
    }

    /**
     * Each constant has its own pair of isSolution...Supported queries below.
     */
    enum SDKSolution {
        SOLUTION_16_9, SOLUTION_4_3, SOLUTION_P2P
    }

    enum ColorSpace {
        AUTO, RGB, YUV
    }

    /**
     * Same constants as ColorSpace, declared as a separate type.
     */
    enum ColorSpace9950 {
        AUTO, RGB, YUV
    }

    /**
     * Listener for the stages of a VGA auto-adjust: start, then either success or failure.
     */
    interface VGAAutoSetListener {
        void autoStart();

        void autoEndSucceed();

        void autoEndFailed();
    }

    SDKPictureMode getPictureMode();

    boolean setPictureMode(SDKPictureMode mode);

    /**
     * Takes a specific source, so support can be checked before switching to it.
     */
    boolean isPictureModeSupported(SDKSourceItem item);

    boolean isPictureModeSupportedInCurrentSource();

    boolean isBrightnessSupported(SDKSourceItem item);

    boolean isBrightnessSupportedInCurrentSource();

    int getBrightness();

    void setBrightness(int value);

    boolean isSharpnessSupported(SDKSourceItem item);

    boolean isSharpnessSupportedInCurrentSource();

    int getSharpness();

    void setSharpness(int value);

    boolean isContrastSupported(SDKSourceItem item);

    boolean isContrastSupportedInCurrentSource();

    int getContrast();

    void setContrast(int value);

    boolean isHueSupported(SDKSourceItem item);

    boolean isHueSupportedInCurrentSource();

    int getHue();

    void setHue(int value);

    boolean isColorTempSupported(SDKSourceItem item);

    boolean isColorTempSupportedInCurrentSource();

    SDKColorTemp getColorTemp();

    boolean setColorTemp(SDKColorTemp colorTemp);

    int getBackLight();

    void setBackLight(int value);

    boolean isAutoLightSupported();

    boolean isAutoLightEnabled();

    boolean setAutoLightEnable(boolean enable);

    int getPicHorizon();

    void setPicHorizon(int value);

    int getPicVertical();

    void setPicVertical(int value);

    int getPicClock();

    void setPicClock(int value);

    int getPicPhase();

    void setPicPhase(int value);

    /**
     * Asynchronous: the outcome arrives through the callback, not as a return value.
     */
    void autoSetVGA(SDKBooleanCallback callback);

    /**
     * Check this before calling the VGA geometry setters or autoSetVGA.
     */
    boolean isVgaAdjustSupported();

    boolean isSolution16x9Supported(SDKSourceItem item);

    boolean isSolution16x9SupportedInCurrentSource();

    boolean isSolution4x3Supported(SDKSourceItem item);

    boolean isSolution4x3SupportedInCurrentSource();

    boolean isSolutionP2pSupported(SDKSourceItem item);

    boolean isSolutionP2pSupportedInCurrentSource();

    SDKSolution getSolution();

    boolean setSolution(SDKSolution solution);

    boolean is4k2kResolution();

    boolean isEnergyStarEnabled();

    boolean setEnergyStarEnable(boolean enable);

    int getRGain();

    void setRGain(int value);

    int getGGain();

    void setGGain(int value);

    int getBGain();

    void setBGain(int value);

    int getROffset();

    void setROffset(int value);

    int getGOffset();

    void setGOffset(int value);

    int getBOffset();

    void setBOffset(int value);
}
