/*
 * Response wrapper for a single String result, exposed through the result field and getResult.
 */
package com.renvivex.sdk.internal.response.common;

import com.renvivex.sdk.internal.model.SDKParsable;

public class RespStringResult implements SDKParsable {
    public String result;

    public RespStringResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
