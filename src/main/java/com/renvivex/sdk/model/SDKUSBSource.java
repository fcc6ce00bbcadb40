package com.renvivex.sdk.model;

/**
 * Which system the front USB ports are connected to.
 */
public enum SDKUSBSource {
    ANDROID, PC
}
