package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.internal.command.CmdTyped;

/**
 * A pooled picture command: the type and, where it has one, its payload.
 */
public class CmdPicture extends CmdTyped<SDKPictureType> {
    public static CmdPicture obtain(SDKPictureType type) {
        return obtain(type, null);
    }

    public static CmdPicture obtain(SDKPictureType type, Object params) {
        return obtain(CmdPicture.class, type, params);
    }
}
