/*
 * Delivers a single boolean outcome, such as a VGA auto-adjust result.
 */
package com.renvivex.sdk.internal.callback;

public interface SDKBooleanCallback {
    void onCall(boolean result);
}
