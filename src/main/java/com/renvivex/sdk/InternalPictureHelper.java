package com.renvivex.sdk;

import com.renvivex.sdk.internal.command.system.CmdSystem;
import com.renvivex.sdk.internal.command.system.SDKSystemType;
import com.renvivex.sdk.model.SDKShotType;
import com.renvivex.sdk.util.ParseUtil;

/**
 * Switches the board's capture settings for one screenshot: the shot type and the gallery
 * (capture) picture type. Each set remembers the board's value so the restore puts it back.
 */
class InternalPictureHelper {
    static final InternalPictureHelper INSTANCE = new InternalPictureHelper();

    private SDKShotType mSavedShotType;
    private boolean mSavedGalleryType;

    void setShotType(SDKShotType type) {
        mSavedShotType = ParseUtil.decodeJSON(OpenSDK.getInstance().sendCommand(
                CmdSystem.obtain(SDKSystemType.GET_SHOT_TYPE)), SDKShotType.class);
        OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.SET_SHOT_TYPE, type));
    }

    void restoreShotType() {
        if (mSavedShotType != null) {
            OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.SET_SHOT_TYPE, mSavedShotType));
        }
    }

    void setGalleryType() {
        mSavedGalleryType = ParseUtil.decodeBooleanResponse(OpenSDK.getInstance().sendCommand(
                CmdSystem.obtain(SDKSystemType.IS_GALLERY_TYPE)));
        OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.SET_GALLERY_TYPE, true));
    }

    void restoreGalleryType() {
        OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.SET_GALLERY_TYPE, mSavedGalleryType));
    }
}
