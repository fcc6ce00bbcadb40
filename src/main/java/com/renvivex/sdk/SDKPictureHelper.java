/*
 * send wraps one picture command for OpenSDK, is decodes a reply as a boolean and getInt decodes
 * it as an int. current asks SDKSourceHelper for the active source, which the InCurrentSource
 * variants then pass on. Every call returns the board's reply directly, except autoSetVGA: it
 * posts its command and answers through a callback at most once. The short overloads widen their
 * argument to int and forward it.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.interfaces.ISDKPictureHelper;
import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.internal.callback.SDKBooleanCallback;
import com.renvivex.sdk.internal.command.picture.CmdPicture;
import com.renvivex.sdk.internal.command.picture.SDKPictureType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.util.ParseUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Picture settings, one picture command per call. The "InCurrentSource" checks ask about the source
 * SDKSourceHelper reports as current.
 */
public class SDKPictureHelper implements ISDKPictureHelper {

    /**
     * The helper keeps no state of its own, so the shared instance is used from any caller.
     */
    public static final SDKPictureHelper I = new SDKPictureHelper();

    /**
     * Every public method ends here; params may be null, a number, a boolean, a source item or a
     * model object.
     */
    private static SDKResponse send(SDKPictureType type, Object params) {
        return OpenSDK.getInstance().sendCommand(CmdPicture.obtain(type, params));
    }

    /**
     * Serves both yes/no queries and setters that report success, so setPictureMode returns the
     * board's reply decoded as a boolean.
     */
    private static boolean is(SDKPictureType type, Object params) {
        return ParseUtil.decodeBooleanResponse(send(type, params));
    }

    /**
     * The int getters send no payload.
     */
    private static int getInt(SDKPictureType type) {
        return ParseUtil.decodeIntResponse(send(type, null));
    }

    private static SDKSourceItem current() {
        // Asked again on each call, so a source switch between calls is seen; each InCurrentSource
        // check adds this call to its support query.
        return SDKSourceHelper.I.getCurrentSource();
    }

    @Override
    public SDKPictureMode getPictureMode() {
        // The reply's JSON is decoded into SDKPictureMode.
        return ParseUtil.decodeJSON(send(SDKPictureType.GET_PICTURE_MODE, null), SDKPictureMode.class);
    }

    @Override
    public boolean setPictureMode(SDKPictureMode mode) {
        return is(SDKPictureType.SET_PICTURE_MODE, mode);
    }

    @Override
    public boolean isPictureModeSupported(SDKSourceItem item) {
        // Sends the source item itself, asking about that source rather than the active one.
        return is(SDKPictureType.IS_PICTURE_MODE_SUPPORTED, item);
    }

    @Override
    public boolean isPictureModeSupportedInCurrentSource() {
        return isPictureModeSupported(current());
    }

    @Override
    public boolean isBrightnessSupported(SDKSourceItem item) {
        return is(SDKPictureType.IS_BRIGHTNESS_SUPPORTED, item);
    }

    @Override
    public boolean isBrightnessSupportedInCurrentSource() {
        return isBrightnessSupported(current());
    }

    @Override
    public int getBrightness() {
        return getInt(SDKPictureType.GET_BRIGHTNESS);
    }

    @Override
    public void setBrightness(int value) {
        // The reply is dropped, so read getBrightness to see the value the board applied.
        send(SDKPictureType.SET_BRIGHTNESS, value);
    }

    @Deprecated
    public void setBrightness(short value) {
        // Widens the short, so a value of 50 is sent as int 50.
        setBrightness((int) value);
    }

    @Override
    public boolean isSharpnessSupported(SDKSourceItem item) {
        // Same pattern as brightness: the item is the payload and the reply is a boolean.
        return is(SDKPictureType.IS_SHARPNESS_SUPPORTED, item);
    }

    @Override
    public boolean isSharpnessSupportedInCurrentSource() {
        return isSharpnessSupported(current());
    }

    @Override
    public int getSharpness() {
        return getInt(SDKPictureType.GET_SHARPNESS);
    }

    @Override
    public void setSharpness(int value) {
        send(SDKPictureType.SET_SHARPNESS, value);
    }

    @Deprecated
    public void setSharpness(short value) {
        setSharpness((int) value);
    }

    @Override
    public boolean isContrastSupported(SDKSourceItem item) {
        return is(SDKPictureType.IS_CONTRAST_SUPPORTED, item);
    }

    @Override
    public boolean isContrastSupportedInCurrentSource() {
        return isContrastSupported(current());
    }

    @Override
    public int getContrast() {
        return getInt(SDKPictureType.GET_CONTRAST);
    }

    @Override
    public void setContrast(int value) {
        send(SDKPictureType.SET_CONTRAST, value);
    }

    @Deprecated
    public void setContrast(short value) {
        setContrast((int) value);
    }

    @Override
    public boolean isHueSupported(SDKSourceItem item) {
        return is(SDKPictureType.IS_HUE_SUPPORTED, item);
    }

    @Override
    public boolean isHueSupportedInCurrentSource() {
        return isHueSupported(current());
    }

    @Override
    public int getHue() {
        return getInt(SDKPictureType.GET_HUE);
    }

    @Override
    public void setHue(int value) {
        send(SDKPictureType.SET_HUE, value);
    }

    @Deprecated
    public void setHue(short value) {
        setHue((int) value);
    }

    @Deprecated
    public int getSaturation() {
        // Saturation has no support check here, unlike brightness, sharpness, contrast and hue.
        return getInt(SDKPictureType.GET_SATURATION);
    }

    @Deprecated
    public void setSaturation(int value) {
        send(SDKPictureType.SET_SATURATION, value);
    }

    @Override
    public boolean isColorTempSupported(SDKSourceItem item) {
        return is(SDKPictureType.IS_COLOR_TEMP_SUPPORTED, item);
    }

    @Override
    public boolean isColorTempSupportedInCurrentSource() {
        return isColorTempSupported(current());
    }

    @Override
    public SDKColorTemp getColorTemp() {
        // The reply's JSON is decoded into SDKColorTemp.
        return ParseUtil.decodeJSON(send(SDKPictureType.GET_COLOR_TEMP, null), SDKColorTemp.class);
    }

    @Override
    public boolean setColorTemp(SDKColorTemp colorTemp) {
        // The whole SDKColorTemp object is sent in one command, and the result is the decoded
        // reply.
        return is(SDKPictureType.SET_COLOR_TEMP, colorTemp);
    }

    @Override
    public int getBackLight() {
        return getInt(SDKPictureType.GET_BACK_LIGHT);
    }

    @Override
    public void setBackLight(int value) {
        // Backlight has no per-source support check; the only board-wide check is
        // isAutoLightSupported, which concerns automatic light.
        send(SDKPictureType.SET_BACK_LIGHT, value);
    }

    @Override
    public boolean isAutoLightSupported() {
        return is(SDKPictureType.IS_AUTO_LIGHT_SUPPORTED, null);
    }

    @Override
    public boolean isAutoLightEnabled() {
        return is(SDKPictureType.IS_AUTO_LIGHT_ENABLED, null);
    }

    @Override
    public boolean setAutoLightEnable(boolean enable) {
        // Sends the boolean as the payload and returns the decoded reply.
        return is(SDKPictureType.SET_AUTO_LIGHT_ENABLE, enable);
    }

    @Override
    public int getPicHorizon() {
        return getInt(SDKPictureType.GET_PIC_HORIZON);
    }

    @Override
    public void setPicHorizon(int value) {
        // Like the other plain setters, this sends one command and ignores the reply.
        send(SDKPictureType.SET_PIC_HORIZON, value);
    }

    @Override
    public int getPicVertical() {
        return getInt(SDKPictureType.GET_PIC_VERTICAL);
    }

    @Override
    public void setPicVertical(int value) {
        send(SDKPictureType.SET_PIC_VERTICAL, value);
    }

    @Override
    public int getPicClock() {
        return getInt(SDKPictureType.GET_PIC_CLOCK);
    }

    @Override
    public void setPicClock(int value) {
        send(SDKPictureType.SET_PIC_CLOCK, value);
    }

    @Override
    public int getPicPhase() {
        return getInt(SDKPictureType.GET_PIC_PHASE);
    }

    @Override
    public void setPicPhase(int value) {
        send(SDKPictureType.SET_PIC_PHASE, value);
    }

    /**
     * Starts the VGA auto adjustment; the callback gets whether it succeeded.
     */
    @Override
    public void autoSetVGA(SDKBooleanCallback callback) {
        // postCommand answers some failures through the callback and some only by returning false.
        AtomicBoolean answered = new AtomicBoolean();
        // The command is queued and the lambda runs later with the reply; the shared flag lets
        // only the first answer reach the callback.
        boolean posted = OpenSDK.getInstance().postCommand(CmdPicture.obtain(SDKPictureType.AUTO_SET_VGA), resp -> {
            // getAndSet returns the old value, so only the first path to run, reply or failure,
            // sees false here.
            if (!answered.getAndSet(true)) {
                callback.onCall(ParseUtil.decodeBooleanResponse(resp));
            }
        });
        // If posting failed and no reply came, the caller still gets false. If posted is false but
        // a reply already arrived, nothing more is called.
        if (!posted && !answered.getAndSet(true)) {
            callback.onCall(false);
        }
    }

    @Deprecated
    public void autoSetVGA(VGAAutoSetListener listener) {
        // autoStart fires before posting, so it is heard even when posting fails and autoEndFailed
        // follows at once.
        listener.autoStart();
        // Maps the single boolean answer onto the listener's two end methods.
        autoSetVGA(success -> {
            if (success) {
                listener.autoEndSucceed();
            } else {
                listener.autoEndFailed();
            }
        });
    }

    @Override
    public boolean isVgaAdjustSupported() {
        return is(SDKPictureType.IS_VGA_ADJUST_SUPPORTED, null);
    }

    @Override
    public boolean isSolution16x9Supported(SDKSourceItem item) {
        // Like the other per-source checks, the item is the payload.
        return is(SDKPictureType.IS_SOLUTION_16X9_SUPPORTED, item);
    }

    @Override
    public boolean isSolution16x9SupportedInCurrentSource() {
        return isSolution16x9Supported(current());
    }

    @Override
    public boolean isSolution4x3Supported(SDKSourceItem item) {
        return is(SDKPictureType.IS_SOLUTION_4X3_SUPPORTED, item);
    }

    @Override
    public boolean isSolution4x3SupportedInCurrentSource() {
        return isSolution4x3Supported(current());
    }

    @Override
    public boolean isSolutionP2pSupported(SDKSourceItem item) {
        return is(SDKPictureType.IS_SOLUTION_P2P_SUPPORTED, item);
    }

    @Override
    public boolean isSolutionP2pSupportedInCurrentSource() {
        return isSolutionP2pSupported(current());
    }

    @Override
    public SDKSolution getSolution() {
        // The reply's JSON is decoded into SDKSolution.
        return ParseUtil.decodeJSON(send(SDKPictureType.GET_SOLUTION, null), SDKSolution.class);
    }

    @Override
    public boolean setSolution(SDKSolution solution) {
        // Returns the board's reply to the whole SDKSolution payload, decoded as a boolean.
        return is(SDKPictureType.SET_SOLUTION, solution);
    }

    /**
     * true when the panel runs at 3840x2160.
     */
    @Override
    public boolean is4k2kResolution() {
        return is(SDKPictureType.IS_4K2K_RESOLUTION, null);
    }

    @Deprecated
    public boolean isFilterBlueLightEnabled() {
        // The deprecated pair still sends its commands, with the same boolean decoding as the
        // other enable checks.
        return is(SDKPictureType.IS_FILTER_BLUE_LIGHT_ENABLED, null);
    }

    @Deprecated
    public boolean setFilterBlueLightEnable(boolean enable) {
        return is(SDKPictureType.SET_FILTER_BLUE_LIGHT_ENABLE, enable);
    }

    @Override
    public boolean isEnergyStarEnabled() {
        return is(SDKPictureType.IS_ENERGY_STAR_ENABLED, null);
    }

    @Override
    public boolean setEnergyStarEnable(boolean enable) {
        // Returns the decoded reply, unlike the gain and offset setters below, which drop it.
        return is(SDKPictureType.SET_ENERGY_STAR_ENABLE, enable);
    }

    @Override
    public int getRGain() {
        // Each colour channel has its own gain and offset commands, and their getters send no
        // payload.
        return getInt(SDKPictureType.GET_R_GAIN);
    }

    @Override
    public void setRGain(int value) {
        // The reply is dropped; read getRGain to confirm the value.
        send(SDKPictureType.SET_R_GAIN, value);
    }

    @Override
    public int getGGain() {
        return getInt(SDKPictureType.GET_G_GAIN);
    }

    @Override
    public void setGGain(int value) {
        send(SDKPictureType.SET_G_GAIN, value);
    }

    @Override
    public int getBGain() {
        return getInt(SDKPictureType.GET_B_GAIN);
    }

    @Override
    public void setBGain(int value) {
        send(SDKPictureType.SET_B_GAIN, value);
    }

    @Override
    public int getROffset() {
        return getInt(SDKPictureType.GET_R_OFFSET);
    }

    @Override
    public void setROffset(int value) {
        send(SDKPictureType.SET_R_OFFSET, value);
    }

    @Override
    public int getGOffset() {
        return getInt(SDKPictureType.GET_G_OFFSET);
    }

    @Override
    public void setGOffset(int value) {
        send(SDKPictureType.SET_G_OFFSET, value);
    }

    @Override
    public int getBOffset() {
        return getInt(SDKPictureType.GET_B_OFFSET);
    }

    @Override
    public void setBOffset(int value) {
        // The last offset setter follows the same pattern: one command, with the reply ignored.
        send(SDKPictureType.SET_B_OFFSET, value);
    }
}
