/*
 * prepare schedules a half-day alarm, whose onAlarm calls checkUpdate, and runs its callback once
 * the storage permission is granted. checkUpdate compares the server's versionCode with the
 * installed one and downloads a newer package on its own thread. When the download ends, install
 * runs on the UI thread and starts the package installer for a result, which handleActivityResult
 * only logs. The activity field is shared by every step; release clears it and cancels the alarm.
 */
package core;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.calvafen.crosswalk.MainActivity;
import com.calvafen.crosswalk.helper.DotComURL;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import http.HttpRequestManager;

/**
 * Checks DotComURL.otaUrl for a newer version, saves its package in the Downloads folder and hands
 * it to the package installer. Needs the storage permission, asked for by prepare().
 */
public class OtaManager {
    private static final String TAG = OtaManager.class.getSimpleName();
    /**
     * The two request codes differ, so each result handler can tell its own replies apart.
     */
    private static final int REQUEST_STORAGE = 0x07A1;
    private static final int REQUEST_INSTALL = 0x07A2;
    private static final OtaManager instance = new OtaManager();

    private Activity activity;
    /** The prepare callback waiting for the permission answer; null when none was asked. */
    private Runnable onReady;

    public static OtaManager getInstance() {
        return instance;
    }

    /** Schedules the periodic check and runs onReady once the storage permission is granted. */
    public void prepare(Activity activity, Runnable onReady) {
        this.activity = activity;
        // The first alarm fires about half a day from now and then every half day; RTC does not
        // wake a sleeping device, and an equal PendingIntent replaces any earlier alarm.
        activity.getSystemService(AlarmManager.class).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_HALF_DAY, alarmIntent(activity));
        if (hasPermission()) {
            onReady.run();
        } else if (this.onReady == null) {
            this.onReady = onReady;
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    public void checkUpdate() {
        // Returns quietly before prepare, after release, or without the permission.
        if (activity == null || !hasPermission()) return;
        HttpRequestManager.getInstance().get(DotComURL.otaUrl, "", (response, code) -> {
            try {
                if (!"200".equals(code)) throw new JSONException("OTA: " + code);
                JSONObject json = new JSONObject(response);
                long current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                Utils.logInfo(TAG, "version " + current + ", newest " + json.getInt("versionCode"));
                // For example, installed 41 and server 42 saves crosswalk-42.apk under Downloads.
                if (json.getInt("versionCode") > current) {
                    File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/crosswalk-" + json.getInt("versionCode") + ".apk");
                    String url = json.getString("url");
                    // Runs on a new thread because the download reads the whole package with
                    // blocking I/O.
                    new Thread(() -> download(url, file)).start();
                }
            } catch (JSONException | PackageManager.NameNotFoundException e) {
                Utils.logInfo(TAG, e.getMessage());
            }
        });
    }

    public boolean handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) return false;
        // Cleared before use, so a later prepare can ask again.
        Runnable ready = onReady;
        onReady = null;
        // Checks the granted state again instead of reading grantResults.
        if (hasPermission()) {
            ready.run();
            // Checks at once instead of waiting for the next alarm.
            checkUpdate();
        }
        return true;
    }

    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_INSTALL) return false;
        Utils.logInfo(TAG, resultCode == Activity.RESULT_OK ? "update installed" : "update not installed: " + resultCode);
        return true;
    }

    public void onAlarm() {
        checkUpdate();
    }

    public void release(Activity activity) {
        activity.getSystemService(AlarmManager.class).cancel(alarmIntent(activity));
        this.activity = null;
    }

    private boolean hasPermission() {
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static PendingIntent alarmIntent(Context context) {
        // The same request code and intent each time, so the cancel in release matches the alarm
        // set in prepare.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, MainActivity.AppAlarmOTA.class), PendingIntent.FLAG_IMMUTABLE);
    }

    private void download(String url, File file) {
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1; if the copy fails, the partial file is
            // left on disk.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            Utils.logInfo(TAG, "download failed: " + e);
            return;
        }
        // activity is read once after the download. If release ran meanwhile, it is null and no
        // install starts.
        Activity target = activity;
        if (target != null) target.runOnUiThread(() -> install(target, file));
    }

    private void install(Activity activity, File file) {
        Utils.logInfo(TAG, "installing " + file.getName());
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE)
                .setData(FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(Intent.EXTRA_RETURN_RESULT, true);
        activity.startActivityForResult(intent, REQUEST_INSTALL);
    }
}
