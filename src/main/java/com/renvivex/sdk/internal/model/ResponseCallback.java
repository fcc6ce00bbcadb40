/*
 * Receives the service's SDKResponse for a command that was sent.
 */
package com.renvivex.sdk.internal.model;

public interface ResponseCallback {
    void onCall(SDKResponse response);
}
