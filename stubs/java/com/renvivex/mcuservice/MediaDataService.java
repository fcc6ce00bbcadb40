package com.renvivex.mcuservice;

import android.os.RemoteException;

import com.renvivex.sdk.media.IMediaDataCallback;
import com.renvivex.sdk.media.IMediaDataService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the board's screen-data service (binder "opensdk_media_data"): one callback per
 * data type gets the screen's current frame when it registers and each frame shown after.
 */
public class MediaDataService extends IMediaDataService.Stub {
    private final Map<String, IMediaDataCallback> mCallbacks = new ConcurrentHashMap<>();
    private volatile byte[] mFrame;

    @Override
    public void registerCallback(String type, IMediaDataCallback callback) throws RemoteException {
        mCallbacks.put(type, callback);
        if (mFrame != null) {
            callback.onGetScreenData(mFrame);
        }
    }

    /**
     * The board's screen shows a new frame.
     */
    public void show(byte[] frame) throws RemoteException {
        mFrame = frame;
        for (IMediaDataCallback callback : mCallbacks.values()) {
            callback.onGetScreenData(frame);
        }
    }
}
