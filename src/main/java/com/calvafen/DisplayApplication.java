/*
 * Holds one volatile flag that onActivityResumed sets and onActivityPaused clears; isInFront
 * returns the latest call's value.
 */
package com.calvafen;

import android.app.Application;

public class DisplayApplication extends Application {

    private static volatile boolean inFront;

    public static void onActivityResumed() {
        inFront = true;
    }

    public static void onActivityPaused() {
        inFront = false;
    }

    public static boolean isInFront() {
        return inFront;
    }
}
