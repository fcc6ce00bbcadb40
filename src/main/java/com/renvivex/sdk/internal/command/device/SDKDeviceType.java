/*
 * Type tags for device commands, mostly paired get and set operations.
 */
package com.renvivex.sdk.internal.command.device;

public enum SDKDeviceType {
    GET_ASSET_TAG, SET_ASSET_TAG,
    GET_AUTO_SLEEP_TIME, SET_AUTO_SLEEP_TIME,
    GET_DEVICE_ID
}
