/*
 * Response wrapper for a single int result, exposed through the result field and getResult.
 */
package com.renvivex.sdk.internal.response.common;

import com.renvivex.sdk.internal.model.SDKParsable;

public class RespIntegerResult implements SDKParsable {
    public int result;

    public RespIntegerResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
