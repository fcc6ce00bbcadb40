/*
 * Tells the board type by testing the lowercased platform name for a prefix or a substring. Each
 * test reads the property again, so nothing is cached.
 */
package com.renvivex.sdk.util;

import android.os.SystemProperties;

import java.util.Locale;

/**
 * The board type, read from the platform name the board reports in ro.board.platform.
 */
public class BoardTypeUtils {
    private BoardTypeUtils() {
    }

    private static String board() {
        // Locale.ROOT keeps the lowercasing independent of the device language, so the tests match
        // the name in any case.
        return SystemProperties.get("ro.board.platform", "").toLowerCase(Locale.ROOT);
    }

    public static boolean isHISIMachine() {
        return board().startsWith("hi");
    }

    public static boolean is510Machine() {
        // Substring tests can overlap: a name such as "x5510" makes both is510Machine and
        // is551Machine true.
        return board().contains("510");
    }

    public static boolean is551Machine() {
        return board().contains("551");
    }

    public static boolean is972Machine() {
        return board().contains("972");
    }

    public static boolean is982Machine() {
        return board().contains("982");
    }

    public static boolean is9950Machine() {
        return board().contains("9950");
    }
}
