/*
 * A lazily created singleton that binds to the "opensdk_media_data" service and relays screen-data
 * callbacks to clients. registerCallback wraps each ISDKMediaDataCallback in an
 * IMediaDataCallback.Stub that forwards onError and onGetScreenData, then records the client in
 * mClientList by type. reConnect rebinds the service through init and registers every recorded
 * client again. Only init, called only from reConnect, sets mMediaDataService. Before the first
 * reConnect, registerCallback can therefore only report an error.
 */
package com.renvivex.sdk;

import android.os.RemoteException;

import com.renvivex.sdk.interfaces.ISDKMediaDataCallback;
import com.renvivex.sdk.internal.utils.SDKServiceManager;
import com.renvivex.sdk.media.IMediaDataCallback;
import com.renvivex.sdk.media.IMediaDataService;
import com.renvivex.sdk.util.RLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 获取屏幕相关数据
 */
public class SDKMediaDataManager {
    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile SDKMediaDataManager mInstance;

    public static SDKMediaDataManager getInstance() {
        if (mInstance == null) {
            synchronized (SDKMediaDataManager.class) {
                // Checked again inside the lock, because another thread may have created the
                // instance after the first check.
                if (mInstance == null) {
                    mInstance = new SDKMediaDataManager();
                }
            }
        }
        return mInstance;
    }

    private SDKMediaDataManager() {

    }

    private IMediaDataService mMediaDataService;
    /**
     * Holds one client per type; it feeds the re-registration loop in reConnect.
     */
    private ConcurrentHashMap<String, ISDKMediaDataCallback> mClientList
            = new ConcurrentHashMap<>();

    private void init() {
        // Wraps the binder returned for the service name in the generated proxy.
        mMediaDataService = IMediaDataService.Stub.asInterface(
                SDKServiceManager.getInstance().getService("opensdk_media_data"));
    }

    /**
     * 重新连接服务，并重新注册已有的回调
     */
    public void reConnect() {
        RLog.i("SDKMediaDataManager", "reConnect: ");
        init();
        if (this.mClientList == null || this.mClientList.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ISDKMediaDataCallback> entry : this.mClientList.entrySet()) {
            String type = entry.getKey();
            // Looks the callback up by key, then re-registers it. The put inside registerCallback
            // only replaces an existing key, which ConcurrentHashMap allows during iteration.
            ISDKMediaDataCallback callback = this.mClientList.get(type);
            registerCallback(type, callback);
        }
    }

    /**
     * 注册 ISDKMediaDataCallback
     */
    public void registerCallback(String type, final ISDKMediaDataCallback callback) {
        RLog.d("SDKMediaDataManager", "registerCallback: " + type);
        // onError is reported but execution continues. If the SDK is disconnected while the
        // service reference exists, registration is still attempted.
        if (!OpenSDK.getInstance().isConnected() || mMediaDataService == null) {
            callback.onError(0, type + "OpenSDKService unable connection to get data.");
        }
        // With no service reference the callback is not recorded, so a later reConnect will not
        // retry it.
        if (mMediaDataService != null) {
            try {
                // The stub lets the remote service call back into this process, and it forwards
                // both events to the client's callback unchanged.
                mMediaDataService.registerCallback(type, new IMediaDataCallback.Stub() {
                    @Override
                    public void onError(int code, String message) {
                        callback.onError(code, message);

                    }

                    @Override
                    public void onGetScreenData(byte[] bytes) {
                        callback.onGetScreenData(bytes);
                    }
                });
                // A second call with the same type replaces the earlier callback.
                mClientList.put(type, callback);
            } catch (RemoteException e) {
                // On RemoteException the callback gets onError and is recorded, so reConnect
                // retries it once the service is back.
                RLog.e("SDKMediaDataManager", "registerCallback: ", e);
                callback.onError(0, type + "OpenSDKService unable connection to get data.");
                mClientList.put(type, callback);
            }
        }
    }
}
