package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.util.pool.SDKPoolObject;

/**
 * A pooled picture command: the type and, where it has one, its payload.
 */
public class CmdPicture extends SDKPoolObject {
    public SDKPictureType type;
    public Object params;

    public static CmdPicture obtain(SDKPictureType type) {
        return obtain(type, null);
    }

    public static CmdPicture obtain(SDKPictureType type, Object params) {
        CmdPicture cmd = obtain(CmdPicture.class);
        cmd.type = type;
        cmd.params = params;
        return cmd;
    }

    @Override
    protected void reset() {
        type = null;
        params = null;
    }
}
