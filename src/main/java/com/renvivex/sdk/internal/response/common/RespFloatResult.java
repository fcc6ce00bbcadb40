/*
 * Response wrapper for a single float result, exposed through the result field and getResult.
 */
package com.renvivex.sdk.internal.response.common;

import com.renvivex.sdk.internal.model.SDKParsable;

public class RespFloatResult implements SDKParsable {
    public float result;

    public RespFloatResult(float result) {
        this.result = result;
    }

    public float getResult() {
        return result;
    }
}
