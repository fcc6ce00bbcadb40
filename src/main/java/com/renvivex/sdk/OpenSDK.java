/*
 * Process-wide singleton client for a remote MCU service whose binders come from
 * SDKServiceManager. connect or connectAsUser stores the application context and returns early,
 * firing the callback, when the service package is not installed. Otherwise it binds the service
 * and fetches a token keyed by package name, with the user id appended for non-system users, that
 * later sends and registrations carry. Reconnects run on a main-looper Handler: a failed connect
 * retries every second, and success posts ACTION_CONNECTED, which re-registers stored event
 * callbacks when needed and drains the queued listeners. Commands are encoded as JSON requests
 * built from a small reusable pool.
 */
package com.renvivex.sdk;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.renvivex.sdk.interfaces.OnSdkConnected;
import com.renvivex.sdk.internal.model.ISDKService;
import com.renvivex.sdk.internal.model.IWatchDogService;
import com.renvivex.sdk.internal.model.LibMcuCallback;
import com.renvivex.sdk.internal.model.ResponseCallback;
import com.renvivex.sdk.internal.model.SDKEventType;
import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.internal.model.SDKRequest;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespVoidResult;
import com.renvivex.sdk.internal.utils.SDKServiceManager;
import com.renvivex.sdk.mcu.SDKMcuDataManager;
import com.renvivex.sdk.pcremotesp20.SDKPCRemoteSp20Command;
import com.renvivex.sdk.sensor.SDKSensorManager;
import com.renvivex.sdk.touch.SDKTouch;
import com.renvivex.sdk.util.ParseUtil;
import com.renvivex.sdk.util.RLog;
import com.renvivex.sdk.util.pool.SDKPoolObject;

import app.user.UserHandles;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class OpenSDK {
    private static final String TAG = "OpenSDK";
    /**
     * Package whose presence decides whether the service exists at all, and from which McuService
     * is started.
     */
    private static final String SDK_SERVICE_PACKAGE_NAME = "com.renvivex.mcuservice";
    private static final int ACTION_RECONNECT = 1001;
    private static final int ACTION_CONNECTED = 1002;
    /**
     * Application context set by connect; while it is null, sendCommand answers SDK_NOT_CONNECTED.
     */
    private Context mContext;

    /**
     * Set in bindSDK and cleared in processWhenDisconnected; isConnected is just a null check on
     * it.
     */
    private ISDKService mSDKService;

    private IWatchDogService mWatchDogService;

    /**
     * Token from getToken, passed with every send, post, register and unregister call.
     */
    private String mToken;
    /**
     * Reuse pool for SDKRequest objects, touched only through the synchronized popRequest and
     * pushRequest.
     */
    private LinkedList<SDKRequest> mRequestPool = new LinkedList<SDKRequest>();

    /**
     * Latest callback per event class, kept so all of them can be registered again after the
     * service restarts; registering the same class again replaces the entry.
     */
    private Map<Class<?>, LibMcuCallback> mEventCallbackMaps = new HashMap<>();

    /**
     * Listeners waiting for ACTION_CONNECTED; each is called once and then removed.
     */
    private ConcurrentLinkedQueue<OnSdkConnected> mOnSdkConnected = new ConcurrentLinkedQueue<>();

    // SDKService重启后，需要重新注册回调
    private boolean mIsRegisterAgainNecessary = false;

    /**
     * User whose token is requested; changed by connectAsUser and reset to the system user by
     * disconnect.
     */
    private int mUserId = UserHandles.systemUserId;

    /**
     * Extra registrars told of every register and unregister call, even when the service is absent
     * or the callback is null; copy-on-write lets them be added or removed while a loop runs.
     */
    private List<IExtendCallbackRegister> mExpandCallbackRegisters = new CopyOnWriteArrayList<>();

    private OpenSDK() {
    }

    public static OpenSDK getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Reconnect work runs on the main thread, so innerConnect, registerCallbacksAgain and the
     * connected listeners all execute there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_RECONNECT:
                    RLog.w(TAG, "SDKService reconnecting...");
                    // On failure it tries to start the service and retries after one second,
                    // repeating until a connect succeeds or disconnect clears the messages.
                    if (!innerConnect()) {
                        RLog.e(TAG, "SDKService connecting fail!");
                        startSDKService();
                        this.sendEmptyMessageDelayed(ACTION_RECONNECT, 1000);
                        return;
                    }
                    break;
                case ACTION_CONNECTED:
                    // Drops any pending retry so a connect that already succeeded does not run
                    // again.
                    removeMessages(ACTION_RECONNECT);
                    RLog.i(TAG, "SDKService connected!");
                    if (mIsRegisterAgainNecessary) {
                        registerCallbacksAgain();
                        mIsRegisterAgainNecessary = false;
                    }

                    OnSdkConnected onSdkConnected = null;
                    // poll empties the queue, so each listener fires once per connection.
                    while ((onSdkConnected = mOnSdkConnected.poll()) != null) {
                        onSdkConnected.onSdkConnected();
                    }
                    break;
            }
        }
    };

    /**
     * On service death: drop the binder and unbind the watchdog, mark callbacks for
     * re-registration, and start the reconnect loop.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            RLog.e(TAG, "SDKService connection interrupt!");
            processWhenDisconnected();
            mIsRegisterAgainNecessary = true;
            mHandler.sendEmptyMessage(ACTION_RECONNECT);
        }
    };

    /**
     * Links the death recipient first, then names the token owner: package com.example as user 10
     * becomes com.example:10, while the system user keeps the bare name. ACTION_CONNECTED is
     * posted only after getToken returns.
     */
    private void bindSDK(IBinder binder, int userId) throws RemoteException {
        binder.linkToDeath(mDeathRecipient, 0);

        mSDKService = ISDKService.Stub.asInterface(binder);
        String packageName = mContext.getPackageName();
        if (userId != UserHandles.systemUserId) {
            packageName += ":" + userId;
        }
        mToken = mSDKService.getToken(packageName, null);
        Log.i(TAG, "SDK connected. Token: " + mToken + " Package name: " + packageName);

        mHandler.sendEmptyMessage(ACTION_CONNECTED);
    }

    /**
     * A null binder leaves mWatchDogService null and skips the call; otherwise a fresh local
     * Binder and the package name are handed to the watchdog.
     */
    private void bindWatchDog(IBinder binder) throws RemoteException {
        mWatchDogService = IWatchDogService.Stub.asInterface(binder);
        if (mWatchDogService != null) {
            mWatchDogService.bindWatchDog(new Binder(), mContext.getPackageName());
        }
    }

    /**
     * Has SDKServiceManager and each sub-manager reconnect, then fetches the opensdk and
     * opensdk_watchdog binders. Returns true only when the main binder exists and binding and
     * watchdog setup raise no RemoteException; a missing watchdog binder alone does not fail it.
     */
    private boolean innerConnect() {
        SDKServiceManager.getInstance().reconnect();

        SDKTouch.getInstance().reConnect();
        SDKMediaDataManager.getInstance().reConnect();
        SDKSensorManager.getInstance().reConnect();
        SDKPCRemoteSp20Command.getInstance().reConnect();
        SDKMcuDataManager.getInstance().reConnect();

        boolean connectResult = false;
        IBinder binder = SDKServiceManager.getInstance().getService("opensdk");
        IBinder watchDogBinder = SDKServiceManager.getInstance().getService("opensdk_watchdog");
        if (binder != null) {
            try {
                bindSDK(binder, mUserId);
                bindWatchDog(watchDogBinder);
                connectResult = true;
            } catch (RemoteException e) {
                Log.e(TAG, "REMOTE_EXCEPTION", e);
            }
        }
        return connectResult;
    }

    /**
     * Looks the package up including uninstalled ones; absence short-circuits connect, commands
     * and callback registration.
     */
    private boolean isSDKServiceNotExist() {
        try {
            mContext.getPackageManager()
                    .getApplicationInfo(SDK_SERVICE_PACKAGE_NAME, PackageManager.GET_UNINSTALLED_PACKAGES);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * 异常退出后需要清理
     */
    private void processWhenDisconnected() {
        // The user id stays, so the reconnect after a binder death builds the same user's token.
        if (mSDKService != null) {
            // Unlinks the recipient and drops the service, so isConnected turns false.
            mSDKService.asBinder().unlinkToDeath(mDeathRecipient, 0);
            mSDKService = null;
        }

        // The watchdog is only told to unbind here; the reference itself is kept.
        if (mWatchDogService != null) {
            try {
                mWatchDogService.unbindWatchDog(mContext.getPackageName());
            } catch (RemoteException e) {
                RLog.e(TAG, e);
            }
        }
    }

    public void connect(Context context) {
        connect(context, null);
    }

    /**
     * 连接MCU服务
     */
    public void connect(Context context, OnSdkConnected onSdkConnected) {
        // The application context is kept rather than the caller's, since this singleton outlives
        // any component.
        mContext = context.getApplicationContext();

        // With no service installed the callback fires at once and nothing is bound.
        if (isSDKServiceNotExist()) {
            if (onSdkConnected != null) onSdkConnected.onSdkConnected();
            return;
        }
        SDKServiceManager.getInstance().init(mContext);

        addSDKConnectedCallback(onSdkConnected);

        // A failed first attempt hands over to the handler's retry loop; the callback stays queued
        // until ACTION_CONNECTED.
        if (!innerConnect()) {
            mHandler.sendEmptyMessage(ACTION_RECONNECT);
        }
    }

    public void connectAsUser(Context context, UserHandle user) {
        connectAsUser(context, null, user);
    }

    public void connectAsUser(Context context, OnSdkConnected onSdkConnected, UserHandle user) {
        mContext = context.getApplicationContext();
        // Set before connecting so bindSDK builds the per-user token name.
        mUserId = user.getIdentifier();

        if (isSDKServiceNotExist()) {
            if (onSdkConnected != null) onSdkConnected.onSdkConnected();
            return;
        }

        SDKServiceManager.getInstance().init(mContext);

        addSDKConnectedCallback(onSdkConnected);

        if (!innerConnect()) {
            mHandler.sendEmptyMessage(ACTION_RECONNECT);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 添加连接成功回调
     */
    public void addSDKConnectedCallback(OnSdkConnected onSdkConnected) {
        if (onSdkConnected == null) {
            return;
        }

        // SDK已经连接了，直接回调
        if (isSDKServiceNotExist() || isConnected()) {
            onSdkConnected.onSdkConnected();
        } else {
            // A listener already waiting is not queued twice.
            if (!mOnSdkConnected.contains(onSdkConnected)) {
                mOnSdkConnected.add(onSdkConnected);
            }
        }
    }

    /**
     * 判断是否连接MCU服务
     */
    public boolean isConnected() {
        return mSDKService != null;
    }

    /**
     * 断开MCU服务
     */
    public void disconnect() {
        // Cancels pending reconnects and connected messages, and falls back to the system user.
        // Queued connected callbacks stay in the queue.
        if (isSDKServiceNotExist()) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        processWhenDisconnected();
        mUserId = UserHandles.systemUserId;
    }

    private void startSDKService() {
        // Starting is skipped when SDKServiceManager does not allow it; the retry loop keeps
        // running either way.
        if (!SDKServiceManager.getInstance().isAllowStartSDKService()) {
            return;
        }

        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(SDK_SERVICE_PACKAGE_NAME,
                "com.renvivex.mcuservice.McuService");
        intent.setComponent(componentName);
        mContext.startService(intent);
    }

    /**
     * Sends each stored pair through registerCallback again, which also notifies the extend
     * registrars and puts the same entry back into the map.
     */
    private void registerCallbacksAgain() {
        LibMcuCallback callback = null;
        for (Class<?> clz : mEventCallbackMaps.keySet()) {
            callback = mEventCallbackMaps.get(clz);
            registerCallback(clz, callback);
        }
    }

    /**
     * Hands out a pooled request, or a new one when the pool is empty; the pool holds only what
     * has been pushed back.
     */
    private synchronized SDKRequest popRequest() {
        if (!mRequestPool.isEmpty()) {
            return mRequestPool.removeFirst();
        }
        return new SDKRequest();
    }

    private synchronized void pushRequest(SDKRequest request) {
        mRequestPool.addLast(request);
    }

    /**
     * 发送指令给MCU服务
     */
    SDKResponse sendCommand(SDKParsable param) {
        // Result is the decoded response; SERVICE_NOT_FOUND when installed but unbound;
        // SDK_NOT_CONNECTED when the context is null, the package is absent, a RemoteException
        // occurs or the response stays null.
        SDKResponse response = null;
        if (mContext == null) {
            Log.e(TAG, Log.getStackTraceString(new SDKNotConnectedException()));
        } else if (isSDKServiceNotExist()) {

        } else if (mSDKService != null) {
            try {
                SDKRequest request = popRequest();
                request.setRequestName(ParseUtil.getClassName(param));
                request.setParamsJson(ParseUtil.encodeJSON(param));
                String jsonRequest = ParseUtil.encodeJSON(request);
                // The request goes back to the pool once its JSON string is built, before the
                // remote call, since only the string is sent.
                pushRequest(request);
                String result = mSDKService.sendMessage(mToken, jsonRequest);
                response = ParseUtil.decodeJSON(result, SDKResponse.class);
            } catch (RemoteException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        } else {
            Log.e(TAG, "SDKService not found! \n[" + mContext.getPackageName() + "]");
            Log.e(TAG, "[sendCommand] " + param.getClass().getSimpleName());
            response = new SDKResponse(SDKResponse.Status.SERVICE_NOT_FOUND);
        }

        // A pooled parameter is recycled after encoding, on whichever branch ran.
        if (param instanceof SDKPoolObject) {
            ((SDKPoolObject) param).recycle();
        }
        return response == null ? new SDKResponse(SDKResponse.Status.SDK_NOT_CONNECTED) : response;
    }

    /**
     * 发送指令给MCU服务
     */
    boolean postCommand(SDKParsable param, ResponseCallback callback) {
        // Returns false only on a RemoteException or with no bound service; with the package
        // absent, the callback gets an empty void result and true is returned.
        boolean result = true;
        if (isSDKServiceNotExist()) {
            if (callback != null) {
                callback.onCall(new SDKResponse(new RespVoidResult()));
            }
        } else if (mSDKService != null) {
            try {
                SDKRequest request = popRequest();
                request.setRequestName(ParseUtil.getClassName(param));
                request.setParamsJson(ParseUtil.encodeJSON(param));
                String jsonRequest = ParseUtil.encodeJSON(request);
                // The reply arrives through this stub and is decoded into an SDKResponse before
                // the caller's callback sees it.
                mSDKService.postMessage(mToken, jsonRequest, new LibMcuCallback.Stub() {

                    @Override
                    public void onCall(String result) throws RemoteException {
                        if (callback != null) {
                            callback.onCall(ParseUtil.decodeJSON(result, SDKResponse.class));
                        }
                    }

                });
                pushRequest(request);
            } catch (RemoteException e) {
                Log.e(TAG, e.getMessage(), e);
                result = false;
            }
        } else {
            Log.e(TAG, "SDKService not found! \n[" + mContext.getPackageName() + "]");
            Log.e(TAG, "[postCommand] " + param.getClass().getSimpleName());
            if (callback != null) {
                callback.onCall(new SDKResponse(SDKResponse.Status.SERVICE_NOT_FOUND));
            }
            result = false;
        }

        if (param instanceof SDKPoolObject) {
            ((SDKPoolObject) param).recycle();
        }

        return result;
    }

    /**
     * 注册事件回调
     */
    void registerCallback(Class<?> cls, LibMcuCallback callback) {
        // Extend registrars are told first, even when the service is absent or the callback is
        // null.
        for (IExtendCallbackRegister expandCallbackRegister : mExpandCallbackRegisters) {
            expandCallbackRegister.registerCallback(cls, callback);
        }

        if (isSDKServiceNotExist()) {
            return;
        }
        if (callback == null) {
            return;
        }

        // Stored before the remote call, so a later reconnect registers it again even if this
        // attempt fails.
        mEventCallbackMaps.put(cls, callback);

        if (mSDKService != null) {
            try {
                SDKEventType eventType = new SDKEventType();
                eventType.setEventType(cls.getName());
                String json = ParseUtil.encodeJSON(eventType);
                mSDKService.registerCallback(mToken, json, callback);
            } catch (RemoteException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        } else {
            // Makes the next ACTION_CONNECTED replay every stored callback.
            mIsRegisterAgainNecessary = true;
            Log.e(TAG, "SDKService not found! \n[" + mContext.getPackageName() + "]");
            Log.e(TAG, "[register] " + cls.getSimpleName());
        }
    }

    /**
     * 取消注册事件回调
     */
    void unregisterCallback(Class<?> cls, LibMcuCallback callback) {
        for (IExtendCallbackRegister expandCallbackRegister : mExpandCallbackRegisters) {
            expandCallbackRegister.unregisterCallback(cls, callback);
        }

        if (isSDKServiceNotExist()) {
            return;
        }
        if (callback == null) {
            return;
        }

        // Removed by class alone, whichever callback was stored for it.
        mEventCallbackMaps.remove(cls);

        if (mSDKService != null) {
            try {
                SDKEventType eventType = new SDKEventType();
                eventType.setEventType(cls.getName());
                String json = ParseUtil.encodeJSON(eventType);
                mSDKService.unregisterCallback(mToken, json, callback);
            } catch (RemoteException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        } else {
            Log.e(TAG, "SDKService not found! \n[" + mContext.getPackageName() + "]");
            Log.e(TAG, "[unregister] " + cls.getSimpleName());
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, made thread-safe by
     * class initialization.
     */
    private static class Holder {
        private static final OpenSDK INSTANCE = new OpenSDK();
    }

    /**
     * Created only so sendCommand can log a stack trace when called before connect; it is not
     * thrown here.
     */
    public class SDKNotConnectedException extends RuntimeException {
        SDKNotConnectedException() {
            super("Make sure OpenSDKService has been connected!!!");
        }
    }

    public void addExpandCallbackRegister(IExtendCallbackRegister expandCallbackRegister) {
        mExpandCallbackRegisters.add(expandCallbackRegister);
    }

    public void removeExpandCallbackRegister(IExtendCallbackRegister expandCallbackRegister) {
        mExpandCallbackRegisters.remove(expandCallbackRegister);
    }

    /**
     * Lets other components mirror every register and unregister call that passes through OpenSDK.
     */
    public interface IExtendCallbackRegister {
        void registerCallback(Class<?> cls, LibMcuCallback callback);

        void unregisterCallback(Class<?> cls, LibMcuCallback callback);
    }
}
