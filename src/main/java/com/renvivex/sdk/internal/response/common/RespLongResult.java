/*
 * Response wrapper for a single long result, exposed through the result field and getResult.
 */
package com.renvivex.sdk.internal.response.common;

import com.renvivex.sdk.internal.model.SDKParsable;

public class RespLongResult implements SDKParsable {
    public long result;

    public RespLongResult(long result) {
        this.result = result;
    }

    public long getResult() {
        return result;
    }
}
