/*
 * Converts objects to and from JSON through JsonUtils, and unpacks SDKResponse params into typed
 * results. The typed decoders all go through decodeJSON(SDKResponse, Class). When that yields
 * null, they fall back to false, 0, 0f or null.
 */
package com.renvivex.sdk.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespBooleanResult;
import com.renvivex.sdk.internal.response.common.RespFloatResult;
import com.renvivex.sdk.internal.response.common.RespIntegerResult;
import com.renvivex.sdk.internal.response.common.RespStringResult;

import json.JsonUtils;

/**
 * Encodes commands and decodes the service's replies. A reply's result is the JSON in its params.
 */
public class ParseUtil {
    private ParseUtil() {
    }

    /**
     * getSimpleName drops the package, so nested or anonymous classes give short or empty names.
     */
    public static String getClassName(Object object) {
        return object.getClass().getSimpleName();
    }

    public static String encodeJSON(Object object) {
        return JsonUtils.toJson(object);
    }

    public static <T> T decodeJSON(String json, Class<T> cls) {
        return JsonUtils.fromJson(json, cls);
    }

    /**
     * A value of an enum type may come bare or as the result of a value reply.
     */
    public static <T> T decodeJSON(SDKResponse response, Class<T> cls) {
        JsonElement json = JsonParser.parseString(response.getParamsJson() == null ? "" : response.getParamsJson());
        // For an enum class, a wrapped reply such as {"result":"MON"} is reduced to "MON". A bare
        // value stays as parsed, and non-enum classes get the whole object.
        if (cls.isEnum() && json.isJsonObject()) {
            // JsonObject.get returns null when there is no result member; the next line handles
            // that.
            json = ((JsonObject) json).get("result");
        }
        // A missing member or a JSON null is passed on as the literal "null", so JsonUtils always
        // receives JSON text and never a Java null.
        return JsonUtils.fromJson(json == null || json.isJsonNull() ? "null" : json.toString(), cls);
    }

    public static boolean decodeBooleanResponse(SDKResponse response) {
        RespBooleanResult result = decodeJSON(response, RespBooleanResult.class);
        // A null decode and a decoded false both give false.
        return result != null && result.getResult();
    }

    public static int decodeIntResponse(SDKResponse response) {
        RespIntegerResult result = decodeJSON(response, RespIntegerResult.class);
        // A null decode gives 0, the same value as a reply of 0.
        return result == null ? 0 : result.result;
    }

    public static float decodeFloatResponse(SDKResponse response) {
        RespFloatResult result = decodeJSON(response, RespFloatResult.class);
        // As with the int decoder, a null decode gives 0f.
        return result == null ? 0 : result.result;
    }

    public static String decodeStringResponse(SDKResponse response) {
        RespStringResult result = decodeJSON(response, RespStringResult.class);
        // Unlike the other decoders, this one passes null through to the caller.
        return result == null ? null : result.getResult();
    }
}
