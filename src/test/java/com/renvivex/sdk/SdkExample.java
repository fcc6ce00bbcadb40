package com.renvivex.sdk;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SDK's example: the host serves the board's service, an app connects and sets and reads a
 * few values through the helpers. Run: mvn -q -B test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkExample {
    @Test
    public void run() {
        BoardHost.serve();
        BoardHost.connect(() -> System.out.println("connected: " + OpenSDK.getInstance().isConnected()));

        SDKConfigureHelper.I.setDeviceAliasName("Meeting room 4");
        System.out.println("device alias name: " + SDKConfigureHelper.I.getDeviceAliasName());
        SDKLockHelper.I.setScreenLocked(true);
        System.out.println("screen locked: " + SDKLockHelper.I.isScreenLocked());
        System.out.println("device locked: " + SDKLockHelper.I.isDeviceLocked());
        System.out.println("setAutoSleepTime(15) returned " + SDKDeviceHelper.I.setAutoSleepTime(15));
        System.out.println("auto sleep time: " + SDKDeviceHelper.I.getAutoSleepTime());
    }
}
