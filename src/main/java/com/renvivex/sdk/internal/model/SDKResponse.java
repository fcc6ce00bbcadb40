/*
 * Envelope returned across the SDK boundary: a status, the simple class name of the result type
 * and that result already serialized to a JSON string. Success is the default status. The
 * status-only constructor leaves the name and JSON empty, and toString prints "{}" in place of
 * empty JSON.
 */
package com.renvivex.sdk.internal.model;

import android.text.TextUtils;

import json.JsonUtils;

public class SDKResponse implements SDKParsable {

    public enum Status {
        /** 成功 */
        SUCCESS,
        /** 找不到对应的处理接口 */
        HANDLER_NOT_FOUND,
        /** 找不到对应的服务 */
        SERVICE_NOT_FOUND,
        /** 服务未连接 */
        SDK_NOT_CONNECTED,;
    }

    // 私有，不对外公开
    private SDKResponse() {
    }

    /** 回调状态 */
    private Status mStatus = Status.SUCCESS;
    /** 回调类名 */
    private String mResponseName;
    /** 方法返回的结果 ,json串*/
    private String mParamsJson;

    /**
     * The name comes from the runtime class, so a RespBooleanResult yields the name
     * "RespBooleanResult" with that object's own JSON as the payload string.
     */
    public SDKResponse(SDKParsable parsable) {
        this(parsable.getClass().getSimpleName(), JsonUtils.toJson(parsable));
    }

    public SDKResponse(Status status) {
        this(status,"","");
    }

    /**
     * Every other constructor funnels here, so each path sets all three fields.
     */
    public SDKResponse(Status status,String name, String json) {
        this();
        this.mStatus = status;
        this.mResponseName = name;
        this.mParamsJson = json;
    }

    public SDKResponse(String name, String json) {
        this(Status.SUCCESS,name,json);
    }

    public String getParamsJson() {
        return mParamsJson;
    }

    public String getResponseName() {
        return mResponseName;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setParamsJson(String json) {
        this.mParamsJson = json;
    }

    public void setResponseName(String name) {
        this.mResponseName = name;
    }

    public void setStatus(Status status) {
        this.mStatus = status;
    }

    @Override
    public String toString() {
        return "name = " + mResponseName + " json = "
                + (TextUtils.isEmpty(mParamsJson)? "{}": mParamsJson);
    }

}
