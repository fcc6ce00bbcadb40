/*
 * Forwards each screenshot request to the InternalScreenShotHelper this instance owns, passing the
 * caller's context and, in the longer overload, the exact-size, crop and shot-type flags
 * unchanged.
 */
package com.renvivex.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvivex.sdk.model.SDKShotType;

/**
 * Screenshots through InternalScreenShotHelper. The context each call passes gives the size.
 */
public class SDKSnapshotHelper {
    private final InternalScreenShotHelper mShotHelper = new InternalScreenShotHelper();

    public SDKSnapshotHelper(Context context) {
    }

    public Bitmap getScreenShot(Context context) {
        return mShotHelper.screenShot(context);
    }

    public Bitmap getScreenShot(Context context, boolean exactSize, boolean needCrop, SDKShotType type) {
        return mShotHelper.screenShot(context, exactSize, needCrop, type);
    }
}
