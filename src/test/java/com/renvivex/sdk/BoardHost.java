package com.renvivex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.renvivex.mcuservice.McuService;
import com.renvivex.sdk.interfaces.OnSdkConnected;
import com.renvivex.sdk.internal.utils.SDKServiceManager;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the SDK under Robolectric, as the board does it: the service package is
 * installed and its service manager answers the SDK's bind with the stand-in's binder.
 */
public final class BoardHost {
    private BoardHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Installs the service package only: the SDK finds it, but no service answers its bind.
     */
    public static void installServicePackage() {
        PackageInfo info = new PackageInfo();
        info.packageName = McuService.PACKAGE_NAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = McuService.PACKAGE_NAME;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * Installs the service package and serves a new board service to the SDK's bind.
     */
    public static McuService serve() {
        installServicePackage();
        McuService board = new McuService();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(McuService.ACTION_SERVICE_MANAGER).setPackage(McuService.PACKAGE_NAME),
                new ComponentName(McuService.PACKAGE_NAME, McuService.class.getName()), board);
        return board;
    }

    /**
     * OpenSDK.connect, then the main looper runs the bind and the connect it waits for.
     */
    public static void connect(OnSdkConnected onSdkConnected) {
        OpenSDK.getInstance().connect(app(), onSdkConnected);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric keeps static state between tests: this disconnects OpenSDK from an earlier
     * test's board and binds the SDK's service manager again, to what the host serves now.
     */
    public static void reset() {
        if (OpenSDK.getInstance().getContext() != null) {
            installServicePackage();
            OpenSDK.getInstance().disconnect();
            shadowOf(app().getPackageManager()).removePackage(McuService.PACKAGE_NAME);
            SDKServiceManager.getInstance().init(app());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
