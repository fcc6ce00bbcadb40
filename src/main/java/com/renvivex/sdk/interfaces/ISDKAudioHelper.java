/*
 * Audio control surface: volume, tone (bass, treble, balance), sound mode, mute and per-port USB
 * audio mute, with a listener for volume changes.
 */
package com.renvivex.sdk.interfaces;

public interface ISDKAudioHelper {

    enum SDKSoundMode {
        AMP_PEQ_CUSTOM
    }

    interface SDKAudioNotifyListener {
        void onVolumeChanged();
    }

    int getVolume();

    void setVolume(int volume);

    int getBass();

    void setBass(int bass);

    int getTreble();

    void setTreble(int treble);

    int getBalance();

    void setBalance(int balance);

    SDKSoundMode getSoundMode();

    boolean setSoundMode(SDKSoundMode mode);

    /**
     * Overload of setMute that takes an extra reserve flag alongside the mute state.
     */
    boolean setMute(boolean mute, boolean reserve);

    boolean setMute(boolean mute);

    boolean isMuteEnabled();

    boolean getAudioUsbMute(int port);

    boolean setAudioUsbMute(int port, boolean mute);
}
