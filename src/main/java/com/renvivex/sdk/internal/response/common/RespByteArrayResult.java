/*
 * Response wrapper for a byte array result; getResult returns the stored array itself, not a copy.
 */
package com.renvivex.sdk.internal.response.common;

import com.renvivex.sdk.internal.model.SDKParsable;

public class RespByteArrayResult implements SDKParsable {
    public byte[] result;

    public RespByteArrayResult(byte[] result) {
        this.result = result;
    }

    public byte[] getResult() {
        return result;
    }
}
