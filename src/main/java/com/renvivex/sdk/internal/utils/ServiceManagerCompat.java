/*
 * Keeps binders for a fixed set of named services by binding to their components, as an
 * alternative to ServiceManager lookup for apps that qualify. init checks the qualifying
 * conditions once and, if they are met, binds every component in the static name-to-component
 * table. Each connection stores its binder under the matching name, and a disconnect removes it
 * and rebinds after 3 seconds. getService returns the cached binder if present and otherwise falls
 * back to ServiceManager.getService.
 */
package com.renvivex.sdk.internal.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SELinux 强制模式下非系统应用通过 bindService 获取服务 Binder 的兼容逻辑
 */
public class ServiceManagerCompat {

    /**
     * One shared connection object serves every component, so the component name is mapped back to
     * a service name to pick the cache entry. Components outside the table are ignored.
     */
    private class ServiceConnection implements android.content.ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            String name = getServiceName(componentName);
            if (name != null) {
                mBinderMap.put(name, iBinder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            String name = getServiceName(componentName);
            if (name != null) {
                mBinderMap.remove(name);
                bindServiceDelay(componentName);
            }
        }
    }
    private ServiceConnection mConnection;
    private Map<String, IBinder> mBinderMap;
    private Context mContext;
    private boolean isSupport;
    /**
     * Holds one entry, keyed "opensdk". Adding a pair here is enough for init to bind it and for
     * getService to serve it.
     */
    private static final Map<String, ComponentName> SERVICE_NAME_TO_COMPONENT_NAME = new ConcurrentHashMap<>();
    static {
        SERVICE_NAME_TO_COMPONENT_NAME.put("opensdk",
                new ComponentName("com.renvivex.mcuservice", "com.renvivex.sdk.service.SDKService"));
    }

    private ServiceManagerCompat() {
        mBinderMap = new ConcurrentHashMap<>();
        mConnection = new ServiceConnection();
    }

    private void bindService(ComponentName componentName) {
        Intent intent = new Intent();
        intent.setComponent(componentName);
        if (!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            Log.e("ServiceManagerCompat", "bindService failed, component name: " + componentName);
            bindServiceDelay(componentName);
        }
    }

    private void bindServiceDelay(ComponentName component) {
        CommonHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bindService(component);
            }
        }, 3000);
    }

    /**
     * Reverse lookup by value; containsValue lets unknown components skip the loop. With unique
     * values, the first match is the only one.
     */
    private static String getServiceName(ComponentName componentName) {
        if (SERVICE_NAME_TO_COMPONENT_NAME.containsValue(componentName)) {
            for (Map.Entry<String, ComponentName> entry : SERVICE_NAME_TO_COMPONENT_NAME.entrySet()) {
                if (componentName.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    private static class InstanceHolder {
        private static final ServiceManagerCompat INSTANCE = new ServiceManagerCompat();
    }

    public static ServiceManagerCompat getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * All four checks must hold: API level exactly 26, property ro.boot.selinux equal to
     * "enforce", caller not a system application, and targetSdkVersion at least 26.
     */
    private static boolean isUseServiceManagerCompat(Context context) {
        // Android O 版本第三方应用走服务兼容逻辑
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
            // ro.boot.selinux = enforce 强制模式
            && "enforce".equals(SystemProperties.get("ro.boot.selinux"))
            // 非系统应用
            && !CommonUtils.isSystemApplication(context, context.getPackageName())
            // targetSdk >= 26 Android O
            && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            return true;
        }
        return false;
    }

    /**
     * Works whether or not init enabled compat mode: with an empty cache, every name goes straight
     * to ServiceManager.
     */
    public IBinder getService(String name) {
        IBinder binder = mBinderMap.get(name);
        if (binder != null) {
            return binder;
        }
        return ServiceManager.getService(name);
    }

    /**
     * mContext is only set when compat mode is on, which is the only case in which bindService
     * runs.
     */
    public void init(Context context) {
        isSupport = isUseServiceManagerCompat(context);
        if (isSupport) {
            Log.i("ServiceManagerCompat", "Use ServiceManagerCompat");
            mContext = context;
            for (ComponentName componentName: SERVICE_NAME_TO_COMPONENT_NAME.values()) {
                bindService(componentName);
            }
        }
    }

    public boolean isUseCompat() {
        return isSupport;
    }
}
