/*
 * Captures the current screen as a Bitmap through one of three platform paths and can then rescale
 * or pillarbox it. The public screenShot overloads read the display size from the context's
 * DisplayMetrics and delegate to screenshotInner. screenshotInner sets the shot and gallery type
 * on InternalPictureHelper, picks a capture path by chip, board and API level, restores both
 * types, then post-processes the result. The reflection paths log failures and return null, and a
 * null bitmap skips all post-processing.
 */
package com.renvivex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.util.Log;

import com.droidlogic.app.ScreenControlManager;
import com.renvivex.sdk.interfaces.ISDKPictureHelper;
import com.renvivex.sdk.interfaces.ISDKSourceHelper;
import com.renvivex.sdk.model.SDKShotType;
import com.renvivex.sdk.util.BoardTypeUtils;
import com.renvivex.sdk.util.PlatformUtils;
import com.renvivex.sdk.util.RLog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

class InternalScreenShotHelper {
    private static final String TAG = "InternalScreenShotHelper";
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;

    private boolean mWillGenerateDirector = true;

    /**
     * Scales to exactly 1920x1080 with separate x and y factors, so the aspect ratio is not kept:
     * a 3840x2160 capture gets 0.5 on both axes, while 3840x1600 gets 0.5 and 0.675. The filter
     * flag passed to createBitmap comes from is4k2kResolution.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) 1920) / width;
        float scaleHeight = ((float) 1080) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                SDKPictureHelper.I.is4k2kResolution());
    }

    /**
     * Calls the hidden static SurfaceControl.screenshot(int, int) by reflection on releases up to
     * O_MR1; any lookup or invocation failure is logged and yields null.
     */
    private Bitmap invokeScreenshot(int width, int height) {
        Bitmap bitmap = null;
        try {
            Class<?> surfaceControl = Class.forName("android.view.SurfaceControl");
            Method method = surfaceControl.getMethod("screenshot", int.class, int.class);
            bitmap = (Bitmap) method.invoke(null, width, height);
        } catch (Exception e) {
            Log.e(TAG, "screenshot error!", e);
        }

        return bitmap;
    }

    /**
     * Reflective call to the four-argument SurfaceControl.screenshot(Rect, int, int, int), with an
     * all-zero source Rect and a trailing 0 passed as is; failures are logged and yield null.
     */
    private Bitmap invokeScreenshotSDK28(int width, int height) {
        Log.i(TAG, "invokeScreenshotSDK28: ");
        Bitmap bitmap = null;
        try {
            Rect source = new Rect(0, 0, 0, 0);
            Class<?> surfaceControl = Class.forName("android.view.SurfaceControl");
            Method screenshotMethod = surfaceControl.getDeclaredMethod("screenshot", Rect.class,
                    int.class, int.class,int.class);
            bitmap = (Bitmap) screenshotMethod.invoke(null, source,
                    width, height,0);
        } catch (Exception e) {
            Log.e(TAG, "screenshot error!", e);
        }

        return bitmap;
    }

    /**
     * True only when all four hold: the current source is not ANDROID, 4:3 is supported in that
     * source, the selected solution is SOLUTION_4_3, and the board is a HISI machine.
     */
    private static boolean isNeedResize() {
        return SDKSourceHelper.I.getCurrentSource() != ISDKSourceHelper.SDKSourceItem.ANDROID
                && SDKPictureHelper.I.isSolution4x3SupportedInCurrentSource()
                && SDKPictureHelper.I.getSolution()
                == ISDKPictureHelper.SDKSolution.SOLUTION_4_3
                && BoardTypeUtils.isHISIMachine();
    }

    /**
     * Draws the source onto a black 1920x1080 ARGB_8888 canvas inside a centred 4:3 rect: left =
     * (1920 - 1440) / 2 = 240, right = 1920 - 240 = 1680, full height. The source is stretched
     * into that 1440x1080 area whatever its own size.
     */
    private static Bitmap resizeBitmap(Bitmap src) {
        int canvasWidth = 1920;
        int canvasHeight = 1080;

        RectF dst = new RectF();
        dst.left = (canvasWidth - 1440) / 2;
        dst.top = 0;
        dst.right = canvasWidth - (canvasWidth - 1440) / 2;
        dst.bottom = canvasHeight;

        Bitmap result = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(src, null, dst, null);
        // Detaches the result from the canvas once drawing is done.
        canvas.setBitmap(null);

        return result;
    }

    /**
     * Defaults the shot type to VIDEO_AND_OSD.
     */
    private Bitmap screenshotInner(Context context, int width, int height, boolean exactSize,
            boolean needCrop) {
        return screenshotInner(context, width, height, exactSize, needCrop, SDKShotType.VIDEO_AND_OSD);
    }

    private Bitmap screenshotInner(Context context, int width, int height, boolean exactSize,
            boolean needCrop, SDKShotType type) {
        Bitmap bitmap = null;
        // Shot and gallery types are switched before capture and restored right after it,
        // whichever capture path ran.
        InternalPictureHelper.INSTANCE.setShotType(type);
        InternalPictureHelper.INSTANCE.setGalleryType();
        if (PlatformUtils.isMLGChip() || BoardTypeUtils.is982Machine() || BoardTypeUtils.is972Machine()) {
            // A set persist.sys.shot_type property overrides the requested type; otherwise the
            // enum ordinal is passed to captureAmlogic, so the SDKShotType declaration order
            // matters here.
            int outType = SystemProperties.getInt("persist.sys.shot_type", type.ordinal());
            RLog.i(TAG, "screenshotInner:972 outType:" + outType);
            bitmap = ScreenControlManager.captureAmlogic(width, height, outType);
        } else {
            // Above O_MR1, i.e. API 28 and later, the four-argument screenshot is used; older
            // releases use the two-argument one.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                if (BoardTypeUtils.is9950Machine()) {
                    RLog.i(TAG, "setScreenShotType: ");
                    // On 9950 boards the type is also written as a vendor property ("0", "1" or
                    // "2") before capture; a type outside these three leaves the property
                    // unchanged.
                    switch (type) {
                        case VIDEO_AND_OSD:
                            set9950ShotTypeProp("0");
                            break;
                        case OSD_ONLY:
                            set9950ShotTypeProp("1");
                            break;
                        case VIDEO_ONLY:
                            set9950ShotTypeProp("2");
                            break;
                    }
                }
                bitmap = invokeScreenshotSDK28(width, height);
            } else {
                bitmap = invokeScreenshot(width, height);
            }
        }
        InternalPictureHelper.INSTANCE.restoreShotType();
        InternalPictureHelper.INSTANCE.restoreGalleryType();
        // Scaling to 1920x1080 happens only with cropping on and a capture wider than the
        // requested width, e.g. a 3840-wide capture on a 1920-wide display.
        if (bitmap != null && needCrop && bitmap.getWidth() > width) {
            bitmap = compressBitmap(bitmap);
        }
        // Pillarboxing needs a non-exact request, cropping on and isNeedResize true; it runs after
        // scaling, so it receives the already scaled bitmap.
        if (bitmap != null && !exactSize && needCrop && isNeedResize()) {
            bitmap = resizeBitmap(bitmap);
        }
        return bitmap;
    }

    /**
     * Writes the shot type to vendor.sys.hwc.vss.source. If that throws and isOpenSdkSystemService
     * is false, the matching SDKShotType is set on InternalPictureHelper instead; an unknown value
     * matches no case and changes nothing.
     */
    private void set9950ShotTypeProp(String param) {
        try {
            SystemProperties.set("vendor.sys.hwc.vss.source", param);
        } catch (Exception e) {
            if (!PlatformUtils.isOpenSdkSystemService()) {
                RLog.d(TAG, "set shot type by service : " + param);
                switch (param) {
                    case "0":
                        InternalPictureHelper.INSTANCE.setShotType(SDKShotType.VIDEO_AND_OSD);
                        break;
                    case "1":
                        InternalPictureHelper.INSTANCE.setShotType(SDKShotType.OSD_ONLY);
                        break;
                    case "2":
                        InternalPictureHelper.INSTANCE.setShotType(SDKShotType.VIDEO_ONLY);
                        break;
                }
            }
        }
    }

    /**
     * Defaults to exact size with cropping on.
     */
    public Bitmap screenShot(Context context) {
        return screenShot(context, true);
    }

    public Bitmap screenShot(Context context, boolean exactSize) {
        return screenShot(context, exactSize, true);
    }

    /**
     * Captures at the display's current widthPixels by heightPixels with the VIDEO_AND_OSD type.
     */
    public Bitmap screenShot(Context context, boolean exactSize, boolean needCrop) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int realWidth = metrics.widthPixels;
        int realHeight = metrics.heightPixels;
        return screenshotInner(context, realWidth, realHeight, exactSize, needCrop);
    }

    /**
     * Same as the previous overload, but with the shot type chosen by the caller.
     */
    public Bitmap screenShot(Context context, boolean exactSize, boolean needCrop, SDKShotType type) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int realWidth = metrics.widthPixels;
        int realHeight = metrics.heightPixels;
        return screenshotInner(context, realWidth, realHeight, exactSize, needCrop, type);
    }
}
