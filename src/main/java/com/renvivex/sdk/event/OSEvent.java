package com.renvivex.sdk.event;

/**
 * The OS events the board's service reports. OsEventBus hands each one to the @OnEventOfOS
 * methods that take its class.
 */
public class OSEvent {
    public static class PersonIdentification {
    }

    public static class PowerOn {
    }

    public static class PowerOff {
    }

    public static class VolumeChanged {
    }

    public static class BackLightChanged {
    }

    public static class VLauncherAppDrawerStateChanged {
    }

    public static class FlickerFreeStateChanged {
    }

    public static class BootModeChanged {
    }

    public static class FakePowerOffModeChanged {
    }
}
