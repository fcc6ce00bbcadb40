/*
 * Each getter and setter builds one audio command through send, passes it to OpenSDK and decodes
 * the reply as an int, a boolean or a JSON object. The short and Context overloads only forward to
 * the int or context-free forms. Volume-change notices come through OsEventBus. The helper
 * registers itself there while it holds listeners and passes each VolumeChanged event on to all of
 * them.
 */
package com.renvivex.sdk;

import android.content.Context;

import com.renvivex.sdk.event.OSEvent;
import com.renvivex.sdk.eventbus.OnEventOfOS;
import com.renvivex.sdk.interfaces.ISDKAudioHelper;
import com.renvivex.sdk.internal.command.audio.CmdAudio;
import com.renvivex.sdk.internal.command.audio.SDKAudioType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.util.ParseUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Volume, tone, sound mode and mute, one audio command per call.
 */
public class SDKAudioHelper implements ISDKAudioHelper {

    /**
     * The shared instance is also the subscriber object that OsEventBus registers.
     */
    public static final SDKAudioHelper I = new SDKAudioHelper();

    /**
     * Copy-on-write, so onVolumeChanged can iterate on the main thread while listeners are added
     * or removed under the lock.
     */
    private final List<SDKAudioNotifyListener> mListeners = new CopyOnWriteArrayList<>();

    /** Payload of setMute(mute, reserve); mute comes first, so a get reads it back. */
    private static final class Mute {
        final boolean mute;
        final boolean reserve;

        Mute(boolean mute, boolean reserve) {
            this.mute = mute;
            this.reserve = reserve;
        }
    }

    /**
     * Every public method ends here, and the getters pass null params.
     */
    private static SDKResponse send(SDKAudioType type, Object params) {
        return OpenSDK.getInstance().sendCommand(CmdAudio.obtain(type, params));
    }

    /**
     * Shared by all int getters; how a failed reply turns into an int is left to ParseUtil.
     */
    private static int getInt(SDKAudioType type) {
        return ParseUtil.decodeIntResponse(send(type, null));
    }

    @Override
    public int getVolume() {
        return getInt(SDKAudioType.GET_VOLUME);
    }

    @Override
    public void setVolume(int volume) {
        send(SDKAudioType.SET_VOLUME, volume);
    }

    @Deprecated
    public void setVolume(Context context, int volume) {
        setVolume(volume);
    }

    @Override
    public int getBass() {
        return getInt(SDKAudioType.GET_BASS);
    }

    @Override
    public void setBass(int bass) {
        send(SDKAudioType.SET_BASS, bass);
    }

    @Deprecated
    public void setBass(short bass) {
        // A widening cast keeps the value: (short) -5 is sent as int -5.
        setBass((int) bass);
    }

    @Override
    public int getTreble() {
        return getInt(SDKAudioType.GET_TREBLE);
    }

    @Override
    public void setTreble(int treble) {
        send(SDKAudioType.SET_TREBLE, treble);
    }

    @Deprecated
    public void setTreble(short treble) {
        setTreble((int) treble);
    }

    @Override
    public int getBalance() {
        return getInt(SDKAudioType.GET_BALANCE);
    }

    @Override
    public void setBalance(int balance) {
        send(SDKAudioType.SET_BALANCE, balance);
    }

    @Deprecated
    public void setBalance(short balance) {
        setBalance((int) balance);
    }

    @Override
    public SDKSoundMode getSoundMode() {
        return ParseUtil.decodeJSON(send(SDKAudioType.GET_SOUND_MODE, null), SDKSoundMode.class);
    }

    @Deprecated
    public SDKSoundMode getSoundMode(Context context) {
        return getSoundMode();
    }

    @Override
    public boolean setSoundMode(SDKSoundMode mode) {
        return ParseUtil.decodeBooleanResponse(send(SDKAudioType.SET_SOUND_MODE, mode));
    }

    @Deprecated
    public boolean setSoundMode(Context context, SDKSoundMode mode) {
        return setSoundMode(mode);
    }

    /**
     * @param reserve forwarded to the board unchanged
     */
    @Override
    public boolean setMute(boolean mute, boolean reserve) {
        return ParseUtil.decodeBooleanResponse(send(SDKAudioType.SET_MUTE_ENABLE, new Mute(mute, reserve)));
    }

    @Override
    public boolean setMute(boolean mute) {
        // The reserve flag defaults to false.
        return setMute(mute, false);
    }

    @Override
    public boolean isMuteEnabled() {
        return ParseUtil.decodeBooleanResponse(send(SDKAudioType.IS_MUTE_ENABLED, null));
    }

    /**
     * @param port the USB audio port
     */
    @Override
    public boolean getAudioUsbMute(int port) {
        return ParseUtil.decodeBooleanResponse(send(SDKAudioType.GET_AUDIO_USB_MUTE, port));
    }

    @Override
    public boolean setAudioUsbMute(int port, boolean mute) {
        // Port and mute travel as a two-element array, port first.
        return ParseUtil.decodeBooleanResponse(send(SDKAudioType.SET_AUDIO_USB_MUTE, new Object[]{port, mute}));
    }

    /**
     * The listener hears the board's volume change events; this helper listens on OsEventBus while
     * it has listeners.
     */
    @Deprecated
    public synchronized void registerNotifyListener(SDKAudioNotifyListener listener) {
        mListeners.add(listener);
        // OsEventBus ignores a repeat registration, so a second listener keeps a single
        // subscription.
        OsEventBus.getInstance().register(this);
    }

    @Deprecated
    public synchronized void unregisterNotifyListener(SDKAudioNotifyListener listener) {
        mListeners.remove(listener);
        // The helper leaves the bus only once the last listener is removed. Removing a listener
        // that was never added, while others remain, changes nothing.
        if (mListeners.isEmpty()) {
            OsEventBus.getInstance().unregister(this);
        }
    }

    /**
     * OsEventBus finds this method by its annotation, and its parameter type is the event class
     * that the bus callback is created for.
     */
    @OnEventOfOS
    public void onVolumeChanged(OSEvent.VolumeChanged event) {
        // Listeners receive no value and must call getVolume to read the new level.
        for (SDKAudioNotifyListener listener : mListeners) {
            listener.onVolumeChanged();
        }
    }
}
