/*
 * Response wrapper for a String array result; getResult returns the stored array itself, not a
 * copy.
 */
package com.renvivex.sdk.internal.response.common;

import com.renvivex.sdk.internal.model.SDKParsable;

public class RespStringArrayResult implements SDKParsable {
    public String[] result;

    public RespStringArrayResult(String[] result) {
        this.result = result;
    }

    public String[] getResult() {
        return result;
    }
}
