/*
 * Holds configuration strings that are decrypted once, when the class is first initialized, from
 * encrypted values and a key returned by native methods.
 */
package com.calvafen.crosswalk.helper;

public class DotComURL {
    static {
        System.loadLibrary("native-lib");
    }

    // Encrypted values and the decryption key are provided by the native library.
    private static native String stringA(int index);

    private static native String stringK(int index);

    private static native String stringV(int index);

    private enum KeySlot {
        AppCenterKey,
        None
    }

    private enum ConfigKey {
        OTA,
        IceServers,
        DisplayCodeMapping,
        DisplayControlSignal,
        DisplayControlRegister,
        None
    }

    /**
     * This is declared first because static fields initialize in textual order, so it is set
     * before the fields below use it.
     */
    private static final String cipherKey = stringK(1);

    /**
     * Native indexes come from enum ordinals, so reordering an enum changes which value is read; a
     * failed decryption leaves the field empty.
     */
    public static final String otaUrl = AesValueDecryptor.decrypt(cipherKey, stringA(ConfigKey.OTA.ordinal()));

    /**
     * Ice servers available for WebRTC client
     */
    public static final String iceServers = AesValueDecryptor.decrypt(cipherKey, stringA(ConfigKey.IceServers.ordinal()));

    public static final String displayCodeMapping = AesValueDecryptor.decrypt(cipherKey, stringA(ConfigKey.DisplayCodeMapping.ordinal()));
    public static final String displayControlSignal = AesValueDecryptor.decrypt(cipherKey, stringA(ConfigKey.DisplayControlSignal.ordinal()));
    public static final String displayControlRegister = AesValueDecryptor.decrypt(cipherKey, stringA(ConfigKey.DisplayControlRegister.ordinal()));
    /**
     * This one reads from stringV instead of stringA, at KeySlot ordinal zero.
     */
    static final String appCenterKey = AesValueDecryptor.decrypt(cipherKey, stringV(KeySlot.AppCenterKey.ordinal()));
}
