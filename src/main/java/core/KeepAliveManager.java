/*
 * Acquires one partial wake lock on the first register and releases it on unregister. Both methods
 * are synchronized on the instance, so at most one lock is held. A register while a lock is
 * already held does nothing.
 */
package core;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds a wake lock while the display activity is registered, so the board keeps running between
 * casts.
 */
public class KeepAliveManager {
    private static final KeepAliveManager instance = new KeepAliveManager();

    private PowerManager.WakeLock wakeLock;

    public static KeepAliveManager getInstance() {
        return instance;
    }

    public synchronized void register(Context context) {
        if (wakeLock == null) {
            // The application context is used, so the PowerManager is not tied to the activity
            // that was passed in.
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "crosswalk:keepalive");
            wakeLock.acquire();
        }
    }

    public synchronized void unregister(Context context) {
        // Without a held lock this does nothing; a later register acquires a fresh one.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
