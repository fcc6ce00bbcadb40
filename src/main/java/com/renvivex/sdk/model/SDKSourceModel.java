package com.renvivex.sdk.model;

import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * A signal source and the name shown for it (its alias when one is saved).
 */
public class SDKSourceModel implements SDKParsable {
    public SDKSourceItem source;
    public String alias;

    public SDKSourceModel(SDKSourceItem source, String alias) {
        this.source = source;
        this.alias = alias;
    }
}
