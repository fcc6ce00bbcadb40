package com.renvivex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import com.renvivex.sdk.interfaces.Callback;
import com.renvivex.sdk.model.SDKShotType;
import com.renvivex.sdk.util.RLog;
import com.renvivex.vtv.impl.ScreenRecordHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Screenshots (through InternalScreenShotHelper) and screen recording into a file (the board's
 * recorder data read through ScreenRecordHelper on a writer thread).
 */
public class SDKMediaHelper {
    private static final String TAG = "SDKMediaHelper";
    private static final int BUFFER_SIZE = 256 * 1024;

    public static final SDKMediaHelper I = new SDKMediaHelper();

    private final InternalScreenShotHelper mShotHelper = new InternalScreenShotHelper();
    private volatile boolean mRecording;
    private volatile boolean mPausing;
    private Thread mRecordThread;

    /**
     * 截取屏幕（视频与 OSD）
     */
    public Bitmap screenShot(Context context) {
        return mShotHelper.screenShot(context);
    }

    /**
     * 截取输入源画面（仅视频）
     */
    public Bitmap sourceShot(Context context) {
        return mShotHelper.screenShot(context, true, true, SDKShotType.VIDEO_ONLY);
    }

    public void saveSourceShot(Callback<String> callback) {
        saveSourceShot(null, callback);
    }

    /**
     * Captures with OpenSDK's context (set by connect) and saves the source shot as PNG to path
     * (null: a new file in the app's pictures folder); the callback, if any, gets the path, or
     * null when nothing was saved.
     */
    public void saveSourceShot(String path, Callback<String> callback) {
        save(sourceShot(OpenSDK.getInstance().getContext()), path, callback);
    }

    public void saveScreenShot(Callback<String> callback) {
        saveScreenShot(null, callback);
    }

    /**
     * Like saveSourceShot, with the screen shot.
     */
    public void saveScreenShot(String path, Callback<String> callback) {
        save(screenShot(OpenSDK.getInstance().getContext()), path, callback);
    }

    private void save(Bitmap bitmap, String path, Callback<String> callback) {
        String saved = null;
        if (bitmap != null) {
            if (path == null) {
                File dir = OpenSDK.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                path = new File(dir, "shot_" + System.currentTimeMillis() + ".png").getPath();
            }
            try (OutputStream out = new FileOutputStream(path)) {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    saved = path;
                }
            } catch (IOException e) {
                RLog.e(TAG, e);
            }
        }
        if (callback != null) {
            callback.call(saved);
        }
    }

    /**
     * 开始录屏，录制数据写入 path
     */
    public boolean startScreenRecord(String path) {
        return startScreenRecord(path, false, false);
    }

    /**
     * @param append 追加到已有文件
     * @param paused 以暂停状态开始，resumeScreenRecord 后才写入
     */
    public boolean startScreenRecord(String path, boolean append, boolean paused) {
        return startRecord(path, append, paused, ScreenRecordHelper.instance::startRecord);
    }

    /**
     * @param params path (String), width and height (int, capture size), rotate, append and
     *               paused (boolean)
     */
    public boolean startScreenRecordWithAllParams(Bundle params) {
        return startRecord(params.getString("path"), params.getBoolean("append"), params.getBoolean("paused"),
                () -> ScreenRecordHelper.startRecordScreen(params.getInt("width"), params.getInt("height"),
                        params.getBoolean("rotate")));
    }

    /**
     * False when a recording is already started or the file can't be opened.
     */
    private synchronized boolean startRecord(String path, boolean append, boolean paused, Runnable startCapture) {
        if (mRecordThread != null) {
            return false;
        }
        startCapture.run();
        OutputStream out;
        try {
            out = new FileOutputStream(path, append);
        } catch (IOException e) {
            RLog.e(TAG, e);
            ScreenRecordHelper.instance.stopRecord();
            return false;
        }
        mPausing = paused;
        mRecording = true;
        mRecordThread = new Thread(() -> writeRecord(out), TAG);
        mRecordThread.start();
        return true;
    }

    /**
     * Writes what the recorder hands out until the recording stops or the recorder has none.
     */
    private void writeRecord(OutputStream out) {
        byte[] data = new byte[BUFFER_SIZE];
        try (OutputStream o = out) {
            int n;
            while (mRecording && (n = ScreenRecordHelper.instance.readRecordData(data)) >= 0) {
                if (!mPausing) {
                    o.write(data, 0, n);
                }
            }
        } catch (IOException e) {
            RLog.e(TAG, e);
        }
        mRecording = false;
    }

    public void pauseScreenRecord() {
        mPausing = mRecording;
    }

    public void resumeScreenRecord() {
        mPausing = false;
    }

    /**
     * Stops the recorder and returns once the file is complete.
     */
    public synchronized void stopScreenRecord() {
        if (mRecordThread == null) {
            return;
        }
        mRecording = false;
        ScreenRecordHelper.instance.stopRecord();
        try {
            mRecordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mRecordThread = null;
        mPausing = false;
    }

    public boolean isScreenRecording() {
        return mRecording;
    }

    public boolean isScreenRecordPausing() {
        return mPausing;
    }
}
