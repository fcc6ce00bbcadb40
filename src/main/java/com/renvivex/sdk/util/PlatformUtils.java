package com.renvivex.sdk.util;

import android.os.SystemProperties;

import java.util.Locale;

/**
 * The platform's traits, read from system properties.
 */
public class PlatformUtils {
    private PlatformUtils() {
    }

    /**
     * A chip of the MLG family, named by ro.hardware.
     */
    public static boolean isMLGChip() {
        return SystemProperties.get("ro.hardware", "").toLowerCase(Locale.ROOT).startsWith("mlg");
    }

    /**
     * Whether the board registers the opensdk services in the system ServiceManager; otherwise
     * the SDK binds the service package's service manager.
     */
    public static boolean isOpenSdkSystemService() {
        return SystemProperties.getBoolean("ro.opensdk.system_service", false);
    }
}
