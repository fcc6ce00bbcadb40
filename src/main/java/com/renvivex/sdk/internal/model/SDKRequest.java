package com.renvivex.sdk.internal.model;

/**
 * Envelope of a command: its class name and its fields as JSON.
 */
public class SDKRequest implements SDKParsable {
    private String mRequestName;
    private String mParamsJson;

    public String getRequestName() {
        return mRequestName;
    }

    public void setRequestName(String name) {
        this.mRequestName = name;
    }

    public String getParamsJson() {
        return mParamsJson;
    }

    public void setParamsJson(String json) {
        this.mParamsJson = json;
    }
}
