package com.renvivex.sdk.internal.command.audio;

import com.renvivex.sdk.internal.command.CmdTyped;

/**
 * A pooled audio command: the type and, where it has one, its payload.
 */
public class CmdAudio extends CmdTyped<SDKAudioType> {
    public static CmdAudio obtain(SDKAudioType type) {
        return obtain(type, null);
    }

    public static CmdAudio obtain(SDKAudioType type, Object params) {
        return obtain(CmdAudio.class, type, params);
    }
}
