package com.renvivex.sdk.media;

interface IMediaDataCallback {
    void onError(int code, String message);

    void onGetScreenData(in byte[] data);
}
