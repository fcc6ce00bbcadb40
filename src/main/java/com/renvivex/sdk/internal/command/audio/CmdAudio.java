package com.renvivex.sdk.internal.command.audio;

import com.renvivex.sdk.util.pool.SDKPoolObject;

/**
 * A pooled audio command: the type and, where it has one, its payload.
 */
public class CmdAudio extends SDKPoolObject {
    public SDKAudioType type;
    public Object params;

    public static CmdAudio obtain(SDKAudioType type) {
        return obtain(type, null);
    }

    public static CmdAudio obtain(SDKAudioType type, Object params) {
        CmdAudio cmd = obtain(CmdAudio.class);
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
