/*
 * Keeps one device record in the encrypted database and registers it with a server. When
 * obtainInstanceId finds no usable record, it derives an MD5 instance ID and stores the ID, OS
 * text, hardware JSON and analytics JSON with status Failed. sendData then posts the record and
 * sets the status to Succeeded on a successful reply, and later calls resend while the status is
 * anything else. increaseCount and updateVersionHistory rewrite the stored analytics JSON, and
 * upload posts the current record. Both requests append a key made by AES-encrypting
 * DotComURL.CIPHER_PLAIN_TEXT with the instance ID as the key.
 */
package com.pelrotro.apirest;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import common.AnalyticsInfo;
import common.LogUtils;

import retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import model.AnalyticsRequest;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;

/***
 * Implement a default analytics uploader.
 */
public class DefaultAnalytics extends BaseAnalytics {
    private final static String TAG = "b";


    /**
     * Returns true only when the version is added to the history; a version already listed, a
     * missing row or a JSON error gives false. CurrentVersion and DeployChannel are written back
     * whenever the JSON parses. For example, history "1.0 1.1" with version "1.2" gives "1.0 1.1
     * 1.2" and true, while version "1.1" leaves the history as it is and returns false.
     */
    @Override
    public boolean updateVersionHistory() {
        ContentValues contentValues = SQLiteCipherHelper.getInstance().queryAll();
        // queryAll returns no values both when the table is empty and before the database is
        // initialized.
        if(contentValues.size() < 1) return false;

        String analytics = contentValues.getAsString(SQLiteCipherHelper.columnKeys.get("ANALYTICS"));
        if(analytics == null) return false;

        boolean doUpdate = true;
        try {
            JSONObject jsRoot = new JSONObject(analytics);
            AnalyticsInfo info = new AnalyticsInfo();
            // optString gives "" when the key is absent, which splits to [""], so the first append
            // produces " 1.2" with a leading space.
            info.updateHistory = jsRoot.optString("UpdateHistory");
            // The history is a space-separated list, so a version counts as present only as a
            // whole entry: "1.2" is still appended after "1.2.3".
            if(!Arrays.asList(info.updateHistory.split(" ")).contains(version)) {
                info.updateHistory += " " + version;
            }else {
                doUpdate = false;
            }

            jsRoot.put("UpdateHistory", info.updateHistory);
            jsRoot.put("CurrentVersion", version);
            jsRoot.put("DeployChannel", channel);
            contentValues.put(SQLiteCipherHelper.columnKeys.get("ANALYTICS"), jsRoot.toString());
            SQLiteCipherHelper.getInstance().updateValues(contentValues, contentValues.getAsString(SQLiteCipherHelper.columnKeys.get("UNIQUE_ID")));
        } catch (JSONException e) {
            LogUtils.e(TAG, e.getMessage());
            e.printStackTrace();
            doUpdate = false;
        }

        return doUpdate;
    }

    /**
     * A cached ID is returned at once; otherwise the stored row decides what happens. With no row,
     * or a row with an empty ID, a new record is registered and sent, and the new ID is returned
     * before the callback fires on the network reply. With a row, the stored ID is cached and the
     * data is resent only when DataSend holds a value other than Succeeded; a null DataSend counts
     * as sent and reports success.
     */
    @Override
    public String obtainInstanceId(Context context, Callback callback) {
        if (instanceId == null) {
            if (!hasRecord(context)) {
                LogUtils.i(TAG, "Create instance ID.");
                registerInstance(context);
                sendData(context, callback);
            } else {
                ContentValues contentValues = SQLiteCipherHelper.getInstance().queryAll();
                instanceId = contentValues.getAsString(SQLiteCipherHelper.columnKeys.get("UNIQUE_ID"));

                String sendStatus = contentValues.getAsString(SQLiteCipherHelper.columnKeys.get("DATA_SEND"));
                if (sendStatus != null && !sendStatus.equals(SQLiteCipherHelper.Status.SUCCEEDED.getLabel())) {
                    LogUtils.i(TAG, "Try resend the data.");
                    sendData(context, callback);
                } else if (callback != null) {
                    callback.onResult(true, instanceId);
                }
            }
        } else if (callback != null) {
            callback.onResult(true, instanceId);
        }

        LogUtils.i(TAG, "mInstanceID: " + instanceId);
        return instanceId;
    }

    /**
     * Only "StartupCount" and "ExceptionCount" change anything; a missing counter reads as 0
     * through optInt and is stored as 1. Any other key still rewrites the row with the same JSON.
     */
    @Override
    public void increaseCount(String key) {
        ContentValues contentValues = SQLiteCipherHelper.getInstance().queryAll();
        if(contentValues.size() < 1) return;

        String analytics = contentValues.getAsString(SQLiteCipherHelper.columnKeys.get("ANALYTICS"));
        if(analytics == null) return;

        try {
            JSONObject jsRoot = new JSONObject(analytics);
            AnalyticsInfo info = new AnalyticsInfo();
            switch(key) {
                case "StartupCount":
                    info.startupCount = jsRoot.optInt("StartupCount");
                    jsRoot.put("StartupCount", ++info.startupCount);
                    break;
                case "ExceptionCount":
                    info.exceptionCount = jsRoot.optInt("ExceptionCount");
                    jsRoot.put("ExceptionCount", ++info.exceptionCount);
                    break;
                default:
                    break;
            }

            contentValues.put(SQLiteCipherHelper.columnKeys.get("ANALYTICS"), jsRoot.toString());
            SQLiteCipherHelper.getInstance().updateValues(contentValues, contentValues.getAsString(SQLiteCipherHelper.columnKeys.get("UNIQUE_ID")));
        } catch (JSONException e) {
            LogUtils.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Every "uid" in UPDATE_URL is replaced by the stored instance ID before the encrypted key is
     * appended. Failures and unsuccessful replies only end the call, and no stored state changes.
     */
    @Override
    public void upload(Context context) {
        ContentValues contentValues = SQLiteCipherHelper.getInstance().queryAll();
        String instanceID = contentValues.getAsString(SQLiteCipherHelper.columnKeys.get("UNIQUE_ID"));
        String url = DotComURL.UPDATE_URL.replace("uid", instanceID) + encodedCipherKey();
        ApiClient.getInstance().getService()
                .updateInstance(url, buildRequest(context, contentValues))
                .enqueue(new retrofit2.Callback<JSONObject>() {
                    @Override
                    public void onFailure(retrofit2.Call<JSONObject> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(retrofit2.Call<JSONObject> call, Response<JSONObject> response) {
                        if (response.isSuccessful()) {
                            LogUtils.i(TAG, "Update success.");
                        }
                    }
                });
    }

    /**
     * Empty hook that hasRecord calls when the stored ID is empty.
     */
    public void onInit(Context context) {}

    /**
     * These key names match the ones updateVersionHistory and increaseCount later read from the
     * Analytics column.
     */
    public String serializeInfo(AnalyticsInfo info){
        JSONObject json = new JSONObject();
        try {
            json.put("CurrentVersion", info.currentVersion);
            json.put("UpdateHistory", info.updateHistory);
            json.put("StartupCount", info.startupCount);
            json.put("ExceptionCount", info.exceptionCount);
            json.put("InstallPlatform", info.installPlatform);
            json.put("DeployChannel", info.deployChannel);
            json.put("AppName", info.appName);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The request uses the static version rather than the stored CurrentVersion. It is null when
     * either stored JSON column fails to parse.
     */
    protected AnalyticsRequest buildRequest(final Context context, final ContentValues records) {
        AnalyticsRequest body = null;
        try {
            JSONObject hardwareInfo = new JSONObject(records.getAsString(SQLiteCipherHelper.columnKeys.get("ALL_HW_INFO")));
            JSONObject analyticsInfo = new JSONObject(records.getAsString(SQLiteCipherHelper.columnKeys.get("ANALYTICS")));

            String instanceId = records.getAsString(SQLiteCipherHelper.columnKeys.get("UNIQUE_ID"));
            body = new AnalyticsRequest(
                    instanceId,
                    version,
                    hardwareInfo,
                    analyticsInfo,
                    "android"
            );

        } catch (JSONException e) {
            LogUtils.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return body;
    }

    /**
     * The instance ID comes from md5 as 32 hex characters, so its UTF-8 bytes form a 32-byte AES
     * key. URL encoding is needed because the Base64 text can contain '+', '/', '=' and a newline.
     */
    protected String encodedCipherKey() {
        ContentValues contentValues = SQLiteCipherHelper.getInstance().queryAll();
        String instanceID = contentValues.getAsString(SQLiteCipherHelper.columnKeys.get("UNIQUE_ID"));
        String cipherKey = AesCipher.encrypt(instanceID, DotComURL.CIPHER_PLAIN_TEXT);
        LogUtils.e(TAG, "getCipherKey");
        try {
            cipherKey = URLEncoder.encode(cipherKey, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return cipherKey;
    }

    /**
     * Returns true whenever a row exists with a non-empty ID, since the final size check is
     * reached only with at least one value. An empty ID calls onInit and reports no record, so the
     * caller registers again.
     */
    public boolean hasRecord(Context context){
        ContentValues contentValues = SQLiteCipherHelper.getInstance().queryAll();
        if(contentValues.size() == 0) return false;
        String uid = contentValues.getAsString(SQLiteCipherHelper.columnKeys.get("UNIQUE_ID"));
        if(uid.equals("")){
            onInit(context);
            return false;
        }
        return contentValues.size() >= 1;
    }

    /**
     * Posts the stored row to REGISTER_URL. The callback receives this object's instanceId as it
     * stands when the reply or failure arrives.
     */
    public void sendData(Context context, Callback callback) {
        ContentValues contentValues = SQLiteCipherHelper.getInstance().queryAll();
        final String cipherKey = this.encodedCipherKey();
        String url = DotComURL.REGISTER_URL + cipherKey;
        AnalyticsRequest body = this.buildRequest(context, contentValues);
        ApiClient.getInstance().getService()
                .createInstance(
                        url,
                        body
                )
                .enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                        if (callback != null) {
                            callback.onResult(false, instanceId);
                        }
                    }

                    @Override
                    public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // The row is read again because it may have changed between sending
                            // the request and getting the reply.
                            ContentValues updateContents = SQLiteCipherHelper.getInstance().queryAll();
                            updateContents.put(SQLiteCipherHelper.columnKeys.get("DATA_SEND"), SQLiteCipherHelper.Status.SUCCEEDED.getLabel());

                            // For this one app name, the server's "analytics" member replaces the
                            // stored analytics JSON; its toString gives JSON text.
                            if(appName.equals("Display")) {
                                String analytics = response.body().get("analytics").toString();
                                if (analytics != null) {
                                    updateContents.put(SQLiteCipherHelper.columnKeys.get("ANALYTICS"), analytics);
                                }
                            }

                            SQLiteCipherHelper.getInstance().updateValues(updateContents, updateContents.getAsString(SQLiteCipherHelper.columnKeys.get("UNIQUE_ID")));
                            if (callback != null) {
                                callback.onResult(true, instanceId);
                            }
                        } else if (callback != null) {
                            callback.onResult(false, instanceId);
                        }
                    }
                });
    }

    /**
     * For the app name checked here, the ID hashes only the Android ID and the serial, so the same
     * device gets the same ID again. Otherwise the timestamp is hashed first, so each registration
     * gives a new ID. The record starts as Failed, with the current version as both CurrentVersion
     * and the first history entry.
     */
    @SuppressLint("HardwareIds")
    public void registerInstance(Context context, String... args) {
        String timeStamp = LogUtils.getTimeStamp();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase();
        if (appName.equals("Display")) {
            instanceId = md5(androidId + Build.SERIAL);
        } else {
            instanceId = md5(timeStamp + androidId + Build.SERIAL);
        }
        String osInfo = "Android SDK: " + Build.VERSION.SDK_INT;

        BaseAnalytics.HardwareInfo hardwareInfo = buildHardwareInfo(timeStamp, androidId);
        String buildInfo = toJson(hardwareInfo);
        AnalyticsInfo info = new AnalyticsInfo();
        info.currentVersion = info.updateHistory = version;
        info.startupCount = 0;
        info.exceptionCount = 0;
        info.installPlatform = "Android";
        info.deployChannel = channel;
        info.appName = appName;
        String analytics = serializeInfo(info);
        saveRecord(instanceId, SQLiteCipherHelper.Status.FAILED.getLabel(), osInfo, buildInfo, analytics);
    }

    /**
     * Arguments are positional: ID, send status, OS text, hardware JSON, analytics JSON.
     */
    void saveRecord(String... args) {
        ContentValues values = new ContentValues();
        values.put(SQLiteCipherHelper.columnKeys.get("UNIQUE_ID"), args[0]);
        values.put(SQLiteCipherHelper.columnKeys.get("DATA_SEND"), args[1]);
        values.put(SQLiteCipherHelper.columnKeys.get("OS_INFO"), args[2]);
        values.put(SQLiteCipherHelper.columnKeys.get("ALL_HW_INFO"), args[3]);
        values.put(SQLiteCipherHelper.columnKeys.get("ANALYTICS"), args[4]);
        SQLiteCipherHelper.getInstance().insertValues(values);
    }
}
