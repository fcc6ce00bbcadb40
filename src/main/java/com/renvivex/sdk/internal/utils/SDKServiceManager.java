/*
 * Singleton that chooses how SDK service binders are looked up and keeps the chosen route
 * connected. init records the context and decides once whether the caller may start the SDK
 * service and whether lookups go through a bound remote ISDKServiceManager; it then initializes
 * ServiceManagerCompat. getService asks either that remote manager, the ServiceManagerCompat cache
 * or the platform ServiceManager. After a rejected bind or a disconnect, binding to the remote
 * manager is retried every 3 seconds on the main looper, and reconnect can switch to the remote
 * route later.
 */
package com.renvivex.sdk.internal.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.renvivex.sdk.internal.model.ISDKServiceManager;
import com.renvivex.sdk.util.BoardTypeUtils;
import com.renvivex.sdk.util.PlatformUtils;

/**
 * SDK平台服务管理类
 *
 */
public class SDKServiceManager {
    /**
     * Both flags are computed in init; mIsUseSDKServiceManager may later flip to true in reconnect
     * but is never reset.
     */
    private boolean mIsAllowStartSDKService;
    private boolean mIsUseSDKServiceManager;
    /**
     * Null until onServiceConnected runs and again after a disconnect; getService returns null
     * during those gaps.
     */
    private ISDKServiceManager mSDKServiceManager;

    private Context mContext;
    private ServiceConnection mConnection;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private void bindServiceManager() {
        Intent intent = new Intent("com.ifpdos.opensdk.SERVICE_MANAGER").setPackage("com.renvivex.mcuservice");
        // A false return only means the bind request was rejected; success is confirmed later by
        // onServiceConnected. Each rejection schedules another attempt, so with no matching
        // service the retries go on indefinitely.
        if (!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            Log.e("SDKServiceManager", "SDKServiceManager connecting fail!");
            bindServiceManagerDelay();
        }
    }
    private void bindServiceManagerDelay() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bindServiceManager();
            }
        }, 3000);
    }

    private SDKServiceManager() {}
    private void initServiceConnect() {
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                mSDKServiceManager = ISDKServiceManager.Stub.asInterface(iBinder);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                mSDKServiceManager = null;
                bindServiceManagerDelay();
            }
        };
        bindServiceManager();
    }
    /**
     * Before Android 9 every caller is allowed; from Android 9 on, only a system application is.
     */
    private boolean isAllowStartSDKServiceInner() {
        // Android Pie 及以上版本只允许系统应用启动SDKService
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return CommonUtils.isSystemApplication(mContext, mContext.getPackageName());
        }
        return true;
    }
    private boolean isAndroid11() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.R;
    }
    /**
     * The remote manager route is chosen in three cases. The first is when
     * BoardTypeUtils.is9950Machine() holds and the app is not a system application. The second is
     * when it holds on exactly Android 11. The third is when
     * PlatformUtils.isOpenSdkSystemService() is false.
     */
    private boolean isUseSDKServiceManagerInner() {
        // 9950 非预置应用走 ServiceManager 逻辑
        // 9950 and android 11 走 ServiceManager 逻辑
        // 没预安装opensdk, 走 ServiceManager 逻辑
        if ((BoardTypeUtils.is9950Machine() && !CommonUtils.isSystemApplication(mContext, mContext.getPackageName()))
            || (BoardTypeUtils.is9950Machine() && isAndroid11())
            || (!PlatformUtils.isOpenSdkSystemService())){
            return true;
        }
        return false;
    }

    private static class InstanceHolder {
        private static final SDKServiceManager INSTANCE = new SDKServiceManager();
    }

    /**
     * 获取 SDKServiceManager 单例实例
     *
     * @return 返回 SDKServiceManager 实例
     */
    public static SDKServiceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 系统服务进行初始化
     * @param context context
     */
    public void init(Context context) {
        mContext = context;
        mIsAllowStartSDKService = isAllowStartSDKServiceInner();
        mIsUseSDKServiceManager = isUseSDKServiceManagerInner();
        if (mIsUseSDKServiceManager) {
            initServiceConnect();
        }
        ServiceManagerCompat.getInstance().init(context);
    }

    /**
     * 是否允许启动SDKService
     * @return 允许时返回 true
     */
    public boolean isAllowStartSDKService() {
        return mIsAllowStartSDKService;
    }

    public IBinder getService(String name) {
        if (mIsUseSDKServiceManager) {
            try {
                if (mSDKServiceManager != null) {
                    return mSDKServiceManager.getService(name);
                }
                return null;
            } catch (RemoteException e) {
                Log.e("SDKServiceManager", "REMOTE_EXCEPTION", e);
                return null;
            }
        } else {
            if(ServiceManagerCompat.getInstance().isUseCompat()) {
                return ServiceManagerCompat.getInstance().getService(name);
            }
            return ServiceManager.getService(name);
        }
    }

    /**
     * Only switches forward: if the remote route is not yet in use and isOpenSdkSystemService()
     * now reports false, it starts binding. The context must already have been set by init.
     */
    public void reconnect() {
        // opensdk也没有走OpenSdkService的兼容逻辑的做个兼容
        if (!mIsUseSDKServiceManager) {
            if (!PlatformUtils.isOpenSdkSystemService()) {
                Log.d("SDKServiceManager","reconnect to bind opensdk service");
                mIsUseSDKServiceManager = true;
                initServiceConnect();
            }
        }
    }
}
