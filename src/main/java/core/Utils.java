/*
 * Static helpers for logging, full-screen mode, the device's IPv4 address and short toasts.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class Utils {

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void setImmersiveMode(Activity activity) {
        // Sticky immersive mode hides the status and navigation bars, which reappear briefly on a
        // swipe; the layout flags keep the content full-screen so it does not jump when they show.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "" when there is none.
     */
    public static String getIpAddress() {
        try {
            // Interfaces are taken in enumeration order, so with several up the first one listed
            // wins; IPv6 addresses are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            // The error is logged, and the method falls through to return "".
            Log.e("Utils", "getIpAddress", e);
        }
        return "";
    }

    public static void showToast(Context context, String text) {
        // Toast.makeText needs a thread with a Looper, such as the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
