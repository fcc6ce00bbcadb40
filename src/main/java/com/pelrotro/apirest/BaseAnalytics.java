/*
 * Serves as the base for analytics uploaders: it gathers device build facts into a HardwareInfo,
 * turns them into a JSON string, hashes strings with MD5 and declares the operations a concrete
 * uploader supplies. channel, version and appName are static, so AnalyticsManager.init sets them
 * once for every instance. instanceId belongs to each object and is filled in by the subclass.
 */
package com.pelrotro.apirest;

import android.content.Context;
import android.os.Build;

import common.LogUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAnalytics {
    private final String TAG = getClass().getSimpleName();

    /**
     * Plain holder that buildHardwareInfo fills and toJson reads.
     */
    protected static class HardwareInfo {
        String timestamp;
        String androidId;
        String release;
        String brand;
        String hardware;
        String manufacturer;
        String model;
        String serial;
        String abi32;
        String abi64;
        String abi;
    }

    protected static String channel;
    protected static String version;
    protected static String appName;
    protected String instanceId = null;

    /**
     * Each ABI list puts " : " after every entry, so ["arm64-v8a", "armeabi-v7a"] becomes
     * "arm64-v8a : armeabi-v7a : " and an empty array becomes "".
     */
    protected HardwareInfo buildHardwareInfo(String timestamp, String androidId) {
        HardwareInfo obj = new HardwareInfo();
        obj.timestamp = timestamp;
        obj.androidId = androidId;
        obj.release = Build.VERSION.RELEASE;
        obj.brand = Build.BRAND;
        obj.hardware = Build.HARDWARE;
        obj.manufacturer = Build.MANUFACTURER;
        obj.model = Build.MODEL;
        obj.serial = Build.SERIAL.toUpperCase();

        StringBuilder v32 = new StringBuilder();
        for (String v : Build.SUPPORTED_32_BIT_ABIS) {
            v32.append(v).append(" : ");
        }
        obj.abi32 = v32.toString();

        StringBuilder v64 = new StringBuilder();
        for (String v : Build.SUPPORTED_64_BIT_ABIS) {
            v64.append(v).append(" : ");
        }
        obj.abi64 = v64.toString();

        // All supported ABIs, 32-bit and 64-bit, in the device's order of preference.
        StringBuilder abi = new StringBuilder();
        for (String v : Build.SUPPORTED_ABIS) {
            abi.append(v).append(" : ");
        }
        obj.abi = abi.toString();

        return obj;
    }

    /**
     * These keys form the hardware JSON that DefaultAnalytics stores in the AllHWInfo column.
     * JSONObject.put with a null value drops the key, so a null field is left out rather than
     * written as null.
     */
    protected String toJson(BaseAnalytics.HardwareInfo obj) {
        JSONObject json = new JSONObject();
        try {
            json.put("TimeStamp", obj.timestamp);
            json.put("Android ID", obj.androidId);
            json.put("Android Release", obj.release);
            json.put("Brand", obj.brand);
            json.put("Hardware", obj.hardware);
            json.put("Manufacturer", obj.manufacturer);
            json.put("Model", obj.model);
            json.put("Serial", obj.serial);

            json.put("Support_abi32", obj.abi32);
            json.put("Support_abi64", obj.abi64);
            json.put("Support_abi", obj.abi);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Passes no context and no callback, so the returned ID is the only result.
     */
    public String getInstanceId() {
        return this.obtainInstanceId(null, null);
    }


    /***
     * Obtain Instance ID.
     */
    public abstract String obtainInstanceId(Context context, BaseAnalytics.Callback callback);

    /***
     * Record the current version in the update history.
     */
    public abstract boolean updateVersionHistory();

    /***
     * Increase the counter stored under the given key.
     * @param key                   search and update key of info.
     */
    public abstract void increaseCount(String key);

    /***
     * Upload a request
     */
    public abstract void upload(Context context);

    //convert md5 string
    protected String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Signum 1 reads the 16-byte digest as non-negative, and %032X keeps leading zero
            // digits, so a successful result is always 32 uppercase hex characters. str.getBytes
            // uses the platform default charset.
            BigInteger intValue = new BigInteger(1, md.digest(str.getBytes()));
            return String.format("%032X", intValue);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DefaultAnalytics reports success or failure here, with the instance ID as the only extra
     * argument.
     */
    public interface Callback {
        void onResult(boolean success, String... args);
    }
}
