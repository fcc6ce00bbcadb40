/*
 * Builds the JSON strings and callbacks that report method results. Each typed encoder wraps its
 * value in a Resp* holder and passes it to encodeResponse, which nests the holder's JSON inside an
 * SDKResponse and serializes again. The error helpers log a HandlerNotFoundException stack trace
 * without throwing it and report Status.HANDLER_NOT_FOUND instead.
 */
package com.renvivex.sdk.internal.utils;

import android.util.Log;

import com.renvivex.sdk.internal.model.ResponseCallback;
import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespBooleanResult;
import com.renvivex.sdk.internal.response.common.RespByteArrayResult;
import com.renvivex.sdk.internal.response.common.RespIntArrayResult;
import com.renvivex.sdk.internal.response.common.RespIntegerResult;
import com.renvivex.sdk.internal.response.common.RespLongResult;
import com.renvivex.sdk.internal.response.common.RespStringArrayResult;
import com.renvivex.sdk.internal.response.common.RespStringResult;
import com.renvivex.sdk.internal.response.common.RespVoidResult;

import json.JsonUtils;

public class ResponseUtil {
    private ResponseUtil() {
    }

    public static String encodeBooleanResponse(boolean result) {
        return encodeResponse(new RespBooleanResult(result));
    }

    public static String encodeByteArrayResponse(byte[] result){
        return encodeResponse(new RespByteArrayResult(result));
    }

    public static String encodeIntArrayResponse(int[] result){
        return encodeResponse(new RespIntArrayResult(result));
    }

    public static String encodeIntegerResponse(int result){
        return encodeResponse(new RespIntegerResult(result));
    }

    public static String encodeLongResponse(long result){
        return encodeResponse(new RespLongResult(result));
    }

    /**
     * Two-level encoding: the result becomes a JSON string, which is stored as a string field of
     * the envelope before the envelope itself is serialized. The payload is therefore a string
     * value inside the outer JSON, not a nested object. The naming rule is the same as in
     * SDKResponse(SDKParsable).
     */
    public static String encodeResponse(SDKParsable result) {
        return JsonUtils.toJson(new SDKResponse(result.getClass().getSimpleName(), JsonUtils.toJson(result)));
    }

    public static String encodeStringArrayResponse(String[] arrayResult){
        return encodeResponse(new RespStringArrayResult(arrayResult));
    }

    public static String encodeStringResponse(String result){
        return encodeResponse(new RespStringResult(result));
    }

    public static String encodeVoidResponse() {
        return encodeResponse(new RespVoidResult());
    }

    /**
     * A null callback is ignored silently, with nothing logged.
     */
    public static void errorCallback(ResponseCallback callback) {
        if (callback == null) {
            return;
        }
        // The exception is only created to give the log entry a stack trace; it is never thrown.
        Log.e("ResponseUtil", "on error callback", new HandlerNotFoundException());
        callback.onCall(new SDKResponse(SDKResponse.Status.HANDLER_NOT_FOUND));
    }

    /**
     * Synchronous counterpart of errorCallback: the same HANDLER_NOT_FOUND envelope, with an empty
     * name and payload, is returned as JSON.
     */
    public static String errorReturn() {
        Log.e("ResponseUtil", "on error return", new HandlerNotFoundException());
        return JsonUtils.toJson(new SDKResponse(SDKResponse.Status.HANDLER_NOT_FOUND));

    }

    public static class HandlerNotFoundException extends RuntimeException {
        public HandlerNotFoundException() {
            super("Handler not found!");
        }
    }
}
