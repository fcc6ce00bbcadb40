/*
 * Response wrapper for a single boolean result, exposed through the result field and getResult.
 */
package com.renvivex.sdk.internal.response.common;

import com.renvivex.sdk.internal.model.SDKParsable;

public class RespBooleanResult implements SDKParsable {
    public boolean result;

    public RespBooleanResult(boolean result) {
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }
}
