package com.renvivex.sdk.internal.model;

interface ISDKServiceManager {
    IBinder getService(String name);
}
