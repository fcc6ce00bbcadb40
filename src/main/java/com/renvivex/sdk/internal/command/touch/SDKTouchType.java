/*
 * Type tags for touch commands: touch enable, touch points, no-touch areas and OSD.
 */
package com.renvivex.sdk.internal.command.touch;

public enum SDKTouchType {
    IS_TOUCH_ENABLE, SET_TOUCH_ENABLE,
    GET_TOUCH_POINT,
    SET_NO_TOUCH_AREA, CLEAR_NO_TOUCH_AREA, REMOVE_ALL_NO_TOUCH_AREA_AND_OSD,
    IS_OSD_ON, SET_OSD_ON
}
