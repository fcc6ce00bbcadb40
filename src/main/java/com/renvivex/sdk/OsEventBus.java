/*
 * register keeps, for each subscriber, its public methods annotated with OnEventOfOS that take one
 * parameter. It also creates one callback per parameter type the first time that type appears.
 * unregister drops the subscriber and releases every callback whose type no remaining subscriber
 * still takes. A callback decodes the reply on whatever thread it arrives and posts delivery to
 * the main handler. There, post calls each method whose parameter type is the event's exact class.
 * Only the synchronized register and unregister change the two maps.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.eventbus.OnEventOfOS;
import com.renvivex.sdk.internal.model.LibMcuCallback;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.utils.CommonHandler;
import com.renvivex.sdk.util.ParseUtil;
import com.renvivex.sdk.util.RLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Delivers the service's OS events on the main thread to the @OnEventOfOS methods of registered
 * objects, by the method's parameter type. While any registered object listens for an event
 * class, one callback for that class is registered through OpenSDK; the service's reply is the
 * event as SDKResponse JSON.
 */
public class OsEventBus {
    private static final OsEventBus INSTANCE = new OsEventBus();

    /**
     * A ConcurrentHashMap, because post iterates it on the main thread without the lock while
     * register or unregister may change it.
     */
    private final Map<Object, List<Method>> mSubscribers = new ConcurrentHashMap<>();
    /**
     * Holds at most one callback per event class and is touched only under this object's lock, so
     * a plain HashMap is enough.
     */
    private final Map<Class<?>, LibMcuCallback> mCallbacks = new HashMap<>();

    private OsEventBus() {
    }

    public static OsEventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        // Registering the same object again does nothing, so no callback is duplicated.
        if (isRegistered(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        // getMethods yields public methods only, inherited ones included; an annotated method with
        // zero or two parameters is skipped.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(OnEventOfOS.class) && method.getParameterTypes().length == 1) {
                method.setAccessible(true);
                methods.add(method);
            }
        }
        mSubscribers.put(subscriber, methods);
        for (Method method : methods) {
            Class<?> type = method.getParameterTypes()[0];
            if (!mCallbacks.containsKey(type)) {
                LibMcuCallback callback = new LibMcuCallback.Stub() {
                    @Override
                    public void onCall(String json) {
                        // The JSON is first read as an SDKResponse envelope, and that response is
                        // then decoded into the method's parameter type; post ignores a null
                        // event.
                        Object event = ParseUtil.decodeJSON(ParseUtil.decodeJSON(json, SDKResponse.class), type);
                        // Moves delivery onto the main thread, so subscriber methods run there.
                        CommonHandler.getMainHandler().post(() -> post(event));
                    }
                };
                mCallbacks.put(type, callback);
                OpenSDK.getInstance().registerCallback(type, callback);
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        // An object that was never registered leaves the callbacks untouched.
        if (mSubscribers.remove(subscriber) == null) {
            return;
        }
        Iterator<Map.Entry<Class<?>, LibMcuCallback>> it = mCallbacks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Class<?>, LibMcuCallback> entry = it.next();
            // A type still taken by any remaining subscriber keeps its callback; the others are
            // unregistered and removed through the iterator while iterating.
            if (!isListened(entry.getKey())) {
                OpenSDK.getInstance().unregisterCallback(entry.getKey(), entry.getValue());
                it.remove();
            }
        }
    }

    public boolean isRegistered(Object subscriber) {
        return mSubscribers.containsKey(subscriber);
    }

    private boolean isListened(Class<?> type) {
        for (List<Method> methods : mSubscribers.values()) {
            for (Method method : methods) {
                // Index 0 is always present, because register keeps only one-parameter methods.
                if (method.getParameterTypes()[0] == type) {
                    return true;
                }
            }
        }
        return false;
    }

    private void post(Object event) {
        if (event == null) {
            return;
        }
        for (Map.Entry<Object, List<Method>> entry : mSubscribers.entrySet()) {
            for (Method method : entry.getValue()) {
                // The classes must match exactly: a method taking a supertype of the event class
                // is never called.
                if (method.getParameterTypes()[0] == event.getClass()) {
                    try {
                        method.invoke(entry.getKey(), event);
                    } catch (ReflectiveOperationException e) {
                        RLog.e("OsEventBus", e);
                    }
                }
            }
        }
    }
}
