/*
 * Holder of callback interfaces; the private constructor prevents instances.
 */
package com.renvivex.sdk.model;

public final class SDKCallback {
    private SDKCallback() {
    }

    public interface OnInitSystemFinished {
        void onInitSystemFinished(boolean success);
    }
}
