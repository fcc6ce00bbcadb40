package com.renvivex.sdk.media;

import com.renvivex.sdk.media.IMediaDataCallback;

interface IMediaDataService {
    void registerCallback(String type, IMediaDataCallback callback);
}
