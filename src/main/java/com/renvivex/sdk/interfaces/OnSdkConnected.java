/*
 * Callback fired once the SDK reports that it has connected.
 */
package com.renvivex.sdk.interfaces;

public interface OnSdkConnected {
    void onSdkConnected();
}
