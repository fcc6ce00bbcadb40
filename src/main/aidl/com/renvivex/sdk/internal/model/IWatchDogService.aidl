package com.renvivex.sdk.internal.model;

interface IWatchDogService {
    void bindWatchDog(IBinder binder, String packageName);

    void unbindWatchDog(String packageName);
}
