/*
 * Controls the touch frame by sending one CmdTouch command per call through the OpenSDK singleton
 * and blocking for the reply. Setters discard the reply, while queries and removals decode it as a
 * boolean or an int. SDKSystemHelper forwards its touch and OSD members here.
 */
package com.renvivex.sdk;

import android.graphics.Rect;

import com.renvivex.sdk.internal.command.touch.CmdTouch;
import com.renvivex.sdk.internal.command.touch.SDKTouchType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.util.ParseUtil;

/**
 * Touch frame: on/off, touch points, areas where touch is ignored, and the OSD state.
 */
public class SDKTouchHelper {

    public static final SDKTouchHelper I = new SDKTouchHelper();

    private static SDKResponse send(SDKTouchType type, Object params) {
        return OpenSDK.getInstance().sendCommand(CmdTouch.obtain(type, params));
    }

    /**
     * 开启或关闭触摸
     */
    public void setTouchStatus(boolean enable) {
        // The reply is discarded; confirm the change with isTouchEnable.
        send(SDKTouchType.SET_TOUCH_ENABLE, enable);
    }

    public boolean isTouchEnable() {
        return ParseUtil.decodeBooleanResponse(send(SDKTouchType.IS_TOUCH_ENABLE, null));
    }

    /**
     * 支持的触摸点数
     */
    public int getTouchPoint() {
        return ParseUtil.decodeIntResponse(send(SDKTouchType.GET_TOUCH_POINT, null));
    }

    /**
     * 添加或更新编号为 id 的禁触区域
     */
    public void addOrUpdateNoTouchArea(int id, Rect area) {
        // The id and the rectangle travel together as one array. removeNoTouchArea takes the same
        // id to clear it.
        send(SDKTouchType.SET_NO_TOUCH_AREA, new Object[]{id, area});
    }

    public boolean removeNoTouchArea(int id) {
        return ParseUtil.decodeBooleanResponse(send(SDKTouchType.CLEAR_NO_TOUCH_AREA, id));
    }

    public boolean removeAllNoTouchAreaAndOsd() {
        // A single command clears every no-touch area together with the OSD state.
        return ParseUtil.decodeBooleanResponse(send(SDKTouchType.REMOVE_ALL_NO_TOUCH_AREA_AND_OSD, null));
    }

    public boolean isOsdOn() {
        return ParseUtil.decodeBooleanResponse(send(SDKTouchType.IS_OSD_ON, null));
    }

    /**
     * 通知系统 OSD 是否显示
     */
    public void postOsdStatus(boolean on) {
        send(SDKTouchType.SET_OSD_ON, on);
    }
}
