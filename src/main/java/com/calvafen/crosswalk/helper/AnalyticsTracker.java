/*
 * Sends named App Center analytics events through one lazily created instance. initialize must run
 * first: it sets up preference storage, stores a formatted install id once, then starts App Center
 * with the key that DotComURL decrypts. Each send method maps to one enum event and attaches the
 * shared identifier properties that setIdentifiers fills. trackError sends its own properties
 * without those identifiers.
 */
package com.calvafen.crosswalk.helper;

import android.annotation.SuppressLint;
import android.app.Application;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.analytics.EventProperties;
import com.microsoft.appcenter.crashes.Crashes;

import storage.PreferenceStore;

import http.Utils;

public class AnalyticsTracker {

    /**
     * Each constant carries the event name sent to analytics, and each send method uses exactly
     * one constant.
     */
    private enum AnalyticsEvent {

        OPEN_APP("appStarted"), CLOSE_APP("appTerminated"),
        PRESENT_CONNECT_RECEIVED("presentConnectReceived"),
        PRESENT_DISCONNECT_RECEIVED("presentDisconnectReceived"),
        SIGNAL_CONNECTED("signalConnected"),
        SIGNAL_DISCONNECTED("signalDisconnected"),
        STREAM_PLAYED("streamPlayed"),
        STREAM_STOPPED("streamStopped"),
        STREAM_PAUSED("streamPaused"),
        STREAM_RESUMED("streamResumed"),
        STREAM_SWITCHED("streamSwitched"),
        MASK_DISPLAY_CODE("maskDisplayCode"),
        UNMASK_DISPLAY_CODE("unmaskDisplayCode"),
        END("end");

        private final String eventName;
        AnalyticsEvent(String eventName) {
            this.eventName = eventName;
        }
        public String getEventName () { return this.eventName; }

    }

    private static final String logTag = "a";

    private EventProperties identifiers;
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built instance.
     */
    private static volatile AnalyticsTracker instance;

    /**
     * getInstance only calls this while instance is null, so the check fires only on a second
     * construction made outside getInstance.
     */
    private AnalyticsTracker() {
        // Prevent from the reflection api.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    private void trackEvent(AnalyticsEvent event) {
        // Each event carries the identifiers that setIdentifiers stored, or none before its first call.
        Analytics.trackEvent(event.getEventName(), identifiers);
    }

    /**
     * Format unique identifier value via the UUID specification.
     *
     * @param instanceId String instance id.
     * @return A formatted string instance id.
     */
    private String formatUuid(String instanceId) {
        // Needs at least 32 characters, or substring throws, and characters past 32 are dropped;
        // for example 0123456789abcdef0123456789abcdef becomes
        // 01234567-89ab-cdef-0123-456789abcdef.
        return instanceId.substring(0, 8) + "-" + instanceId.substring(8, 12) + "-" + instanceId.substring(12, 16) + "-" + instanceId.substring(16, 20) + "-" + instanceId.substring(20, 32);
    }

    public static AnalyticsTracker getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }

        return instance;
    }

    public void sendCloseApp() {
        trackEvent(AnalyticsEvent.CLOSE_APP);
    }

    public void sendOpenApp() {
        trackEvent(AnalyticsEvent.OPEN_APP);
    }

    public void sendPresentConnectReceived() {
        trackEvent(AnalyticsEvent.PRESENT_CONNECT_RECEIVED);
    }

    public void sendPresentDisconnectReceived() {
        trackEvent(AnalyticsEvent.PRESENT_DISCONNECT_RECEIVED);
    }

    public void sendSignalConnected() {
        trackEvent(AnalyticsEvent.SIGNAL_CONNECTED);
    }

    public void sendSignalDisconnected() {
        trackEvent(AnalyticsEvent.SIGNAL_DISCONNECTED);
    }

    public void sendStreamPaused() {
        trackEvent(AnalyticsEvent.STREAM_PAUSED);
    }

    public void sendStreamPlayed() {
        trackEvent(AnalyticsEvent.STREAM_PLAYED);
    }

    public void sendStreamResumed() {
        trackEvent(AnalyticsEvent.STREAM_RESUMED);
    }

    public void sendStreamStopped() {
        trackEvent(AnalyticsEvent.STREAM_STOPPED);
    }

    public void sendStreamSwitched() {
        trackEvent(AnalyticsEvent.STREAM_SWITCHED);
    }

    public void sendMaskDisplayCode() {
        trackEvent(AnalyticsEvent.MASK_DISPLAY_CODE);
    }

    public void sendUnmaskDisplayCode() {
        trackEvent(AnalyticsEvent.UNMASK_DISPLAY_CODE);
    }

    @SuppressLint("ApplySharedPref")
    public void initialize(Application application, String instanceId) {
        // The store must be set up before the install id check below reads from it.
        PreferenceStore.init(application);

        // The install id is written only when none is stored yet, so later starts keep the first
        // value even if instanceId changes.
        if (!Utils.hasValue(PreferenceStore.getString("installId", ""))) {
            PreferenceStore.putString("installId", formatUuid(instanceId));
        }

        Utils.log(logTag, instanceId);

        // Logs go to the setting appcenter.url (by default this machine). Reading appCenterKey is
        // the first access to DotComURL, which loads the native library and decrypts all of its
        // values.
        AppCenter.setLogUrl(System.getProperty("appcenter.url", "https://localhost"));
        AppCenter.start(application, DotComURL.appCenterKey, Analytics.class, Crashes.class);

        // Unlike the install id, the user id is the raw, unformatted instanceId.
        AppCenter.setUserId(instanceId);
    }

    public void setIdentifiers(String instanceId, String clientId, String cid) {
        // The same properties object is reused, so each call overwrites the three values and later
        // events carry the latest ones.
        if (identifiers == null) {
            identifiers = new EventProperties();
        }

        identifiers
                .set("InstanceID", instanceId)
                .set("ClientID", clientId)
                .set("AllowedID", cid);
    }

    public void trackError(String code, String message) {
        EventProperties properties = new EventProperties();

        properties.set("errorCode", code).set("errorMessage", message);

        // Errors go under the fixed name OwtError and carry only the code and message, not the
        // identifiers.
        Analytics.trackEvent("OwtError", properties);
    }
}
