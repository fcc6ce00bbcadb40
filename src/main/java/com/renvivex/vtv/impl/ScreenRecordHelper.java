/*
 * Starts, reads and stops a native screen recording. startRecord chooses the size from the
 * orientation system property. Landscape uses a board-dependent default, and portrait uses
 * 720x1280 with rotation. The recording flag refuses a second start until stopRecord clears it.
 */
package com.renvivex.vtv.impl;

import android.os.SystemProperties;

import com.renvivex.sdk.util.BoardTypeUtils;

public class ScreenRecordHelper {

    public static final ScreenRecordHelper instance = new ScreenRecordHelper();

    public static native boolean startRecordScreen(int width, int height);

    public static native boolean startRecordScreen(int width, int height, boolean rotate);

    public static native boolean finishRecordScreen();

    public static native int getRecordScreenData(byte[] data);

    private volatile boolean recording;

    static {
        // On other boards the library is not loaded, so calls to the native methods there fail.
        if (BoardTypeUtils.isHISIMachine()) {
            System.loadLibrary("screen_record");
        }
    }

    private boolean isLandscape(){
        String orientation = SystemProperties.get("persist.sys.screenorientation", "");
        // Any other value, including the empty default, counts as landscape.
        return !orientation.equals("portrait") && !orientation.equals("upsideDown");
    }
    private void startDefaultRecord(){
        int width, height;
        if (BoardTypeUtils.is510Machine() || BoardTypeUtils.is551Machine()) {
            width = 1280;
            height = 720;
        } else {
            width = 1920;
            height = 1080;
        }
        startRecordScreen(width, height);
    }


    /**
     * Fills the caller's buffer from the native recorder and returns its int result unchanged.
     */
    public int readRecordData(byte[] data){
        return getRecordScreenData(data);
    }

    public void startRecord() {
        if (recording) {
            throw new RuntimeException("You have started record, must call finishRecord first.");
        }
        recording = true;
        if (isLandscape()){
            startDefaultRecord();
        }else {
            startRecordScreen(720, 1280, true);
        }
    }

    public void stopRecord() {
        recording = false;
        finishRecordScreen();
    }
}
