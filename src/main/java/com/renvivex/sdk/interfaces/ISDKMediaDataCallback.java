/*
 * Receives captured screen data as bytes, or an error code and message.
 */
package com.renvivex.sdk.interfaces;

public interface ISDKMediaDataCallback {
    void onError(int code, String message);

    void onGetScreenData(byte[] data);
}
