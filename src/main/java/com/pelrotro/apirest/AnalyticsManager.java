/*
 * Lazily creates one shared DefaultAnalytics. init stores the static channel, version and app name
 * and prepares the encrypted database. The instance's methods read those fields and that database,
 * so init comes first.
 */
package com.pelrotro.apirest;

import android.content.Context;

/***
 * Holds the analytics uploader singleton and initializes its configuration.
 */
public class AnalyticsManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile BaseAnalytics instance = null;
    
    public AnalyticsManager() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static BaseAnalytics getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new DefaultAnalytics();
                }
            }
        }
        return instance;
    }

    public static void init(Context context, String deployChannel, String currentVersion, String app) {
        BaseAnalytics.channel = deployChannel;
        BaseAnalytics.version = currentVersion;
        BaseAnalytics.appName = app;
        SQLiteCipherHelper.getInstance().init(context);
    }
}
