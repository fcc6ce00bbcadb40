/*
 * Response that holds the toolbar type.
 */
package com.renvivex.sdk.internal.response.configure;

import com.google.gson.annotations.SerializedName;
import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.model.SDKToolbarType;

public class RespGetToolbarType implements SDKParsable {
    /**
     * Gson fills this field from either a toolbarType key or a result key.
     */
    @SerializedName(value = "toolbarType", alternate = "result")
    public SDKToolbarType toolbarType;
}
