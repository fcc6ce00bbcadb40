/*
 * Calls a further set of SDK methods once each with placeholder arguments, in the same pattern as
 * ApiKeeper: a private constructor that nothing in the class invokes, ending in a call to
 * deprecated(). The constructor covers the lock, configure, system, system-info, picture, network,
 * device, source, audio and snapshot helpers. It also repeats ApiKeeper's power-control sequence
 * and adds fake-standby and PIP calls. The class also declares public methods annotated
 * @OnEventOfOS, each taking a single OSEvent type, all with empty bodies. The class itself
 * contains no event-bus register call.
 */
package com.renvivex.sdk.internal.customer;

import android.test.mock.MockContext;

import com.renvivex.sdk.SDKAudioHelper;
import com.renvivex.sdk.SDKConfigureHelper;
import com.renvivex.sdk.SDKDeviceHelper;
import com.renvivex.sdk.SDKLockHelper;
import com.renvivex.sdk.SDKNetworkHelper;
import com.renvivex.sdk.SDKPictureHelper;
import com.renvivex.sdk.SDKSnapshotHelper;
import com.renvivex.sdk.SDKSourceHelper;
import com.renvivex.sdk.SDKSystemHelper;
import com.renvivex.sdk.SDKSystemInfoHelper;
import com.renvivex.sdk.event.OSEvent;
import com.renvivex.sdk.eventbus.OnEventOfOS;
import com.renvivex.sdk.model.SDKBootMode;
import com.renvivex.sdk.model.SDKIrNotifyState;
import com.renvivex.sdk.model.SDKPowerControlTask;
import com.renvivex.sdk.model.SDKShotType;
import com.renvivex.sdk.model.SDKTimeTable;
import com.renvivex.sdk.model.SDKWeekDay;

import java.util.ArrayList;
import java.util.List;

/**
 * DONOT delete the unused method. If you do not want a method to be proguard, add it in this class with a invoker.
 *
 */
class CustomApiKeeper {
    /**
     * Each special lock setter takes two booleans and is immediately followed by its query. The
     * screen and device lock calls have one-argument and two-argument setters respectively.
     */
    private CustomApiKeeper() {
        SDKLockHelper lockHelper = SDKLockHelper.I;
        lockHelper.setSpecialButtonLock(true, true);
        lockHelper.isSpecialButtonLocked();
        lockHelper.setSpecialIrLock(true, true);
        lockHelper.isSpecialIrLocked();
        lockHelper.setSpecialMenuLock(true, true);
        lockHelper.isSpecialMenuLocked();
        lockHelper.setSpecialPowerLock(true, true);
        lockHelper.isSpecialPowerLocked();

        lockHelper.isScreenLocked();
        lockHelper.setScreenLocked(true);

        // Configure calls interleave setters and getters with fixed values such as
        // SDKIrNotifyState.DISABLE and SDKBootMode.NORMAL. isAppEnable gets an empty string.
        SDKConfigureHelper configureHelper = SDKConfigureHelper.I;
        configureHelper.setIrNotifyState(SDKIrNotifyState.DISABLE);
        configureHelper.getIrNotifyState();
        configureHelper.getFileSurvivalTime();
        configureHelper.getToolBarCallValue();
        configureHelper.isFlickerFreeEnabled();
        configureHelper.setFlickerFreeEnable(true);
        configureHelper.isVLauncherAppDrawerEnabled();
        configureHelper.setVLauncherAppDrawerEnable(true);

        configureHelper.getBootMode();
        configureHelper.setBootMode(SDKBootMode.NORMAL);

        configureHelper.isAppEnable("");

        // The settings-access password is handled with get, set and clear calls, followed by its
        // separate enable flag and setter.
        configureHelper.getSettingsAccessPassword();
        configureHelper.setSettingsAccessPassword("");
        configureHelper.clearSettingsAccessPassword();

        configureHelper.isSettingsAccessPasswordEnabled();
        configureHelper.setSettingsAccessPasswordEnable(true);

        SDKSystemHelper systemHelper = SDKSystemHelper.I;
        // These are the overloads with a leading boolean and a null listener, while ApiKeeper
        // covers the two-argument upgradeMcu and upgradeTouch forms. upgradeSmartHub is called
        // only here.
        systemHelper.upgradeMcu(true, "", null);
        systemHelper.upgradeSmartHub(true, "", null);
        systemHelper.upgradeTouch("", true, true, null);

        SDKSystemInfoHelper systemInfoHelper = SDKSystemInfoHelper.I;
        systemInfoHelper.getRunningTime();
        systemInfoHelper.getLauncherMode();

        // Gains and then offsets are each set to zero per channel and read back, in R, G, B order.
        SDKPictureHelper pictureHelper = SDKPictureHelper.I;
        pictureHelper.setRGain(0);
        pictureHelper.setGGain(0);
        pictureHelper.setBGain(0);

        pictureHelper.getRGain();
        pictureHelper.getGGain();
        pictureHelper.getBGain();

        pictureHelper.setROffset(0);
        pictureHelper.setGOffset(0);
        pictureHelper.setBOffset(0);

        pictureHelper.getROffset();
        pictureHelper.getGOffset();
        pictureHelper.getBOffset();

        SDKNetworkHelper networkHelper = SDKNetworkHelper.I;
        networkHelper.getDhcpInfo();
        // setDhcpInfo gets null, alongside the DHCP enable pair and getValidMAC.
        networkHelper.setDhcpInfo(null);
        networkHelper.isDhcpEnable();
        networkHelper.setDhcpEnable(true);
        networkHelper.getValidMAC();

        SDKDeviceHelper deviceHelper = SDKDeviceHelper.I;
        // setAndroidEnable takes two booleans, passed as false then true.
        deviceHelper.setAndroidEnable(false, true);
        deviceHelper.getCurrentLuxSensorValue();
        deviceHelper.getHumiditySensorValue();
        deviceHelper.getTemperature();

        // setAutoLightEnable and isAutoLightEnabled are also called in ApiKeeper. Listing them
        // here as well does no harm.
        pictureHelper.setAutoLightEnable(true);
        pictureHelper.isAutoLightEnabled();

        SDKSourceHelper sourceHelper = SDKSourceHelper.I;
        sourceHelper.getSourceId(null);

        // SDKSnapshotHelper is constructed with null here, and with a MockContext in deprecated().
        // getScreenShot here uses its four-argument form with SDKShotType.VIDEO_ONLY.
        SDKSnapshotHelper snapshotHelper = new SDKSnapshotHelper(null);
        snapshotHelper.getScreenShot(null, false, true, SDKShotType.VIDEO_ONLY);

        // The same power-control sequence as ApiKeeper.powerControlTask: a one-day MON list, a
        // time table from two zeros, and one task built with that table for both arguments, driven
        // through max, ids, get, add, update, remove and clear using id 0.
        SDKWeekDay day = SDKWeekDay.MON;
        List<SDKWeekDay> dayList = new ArrayList<>();
        dayList.add(day);
        day.ordinal();
        SDKTimeTable timeTable = SDKTimeTable.newInstance(0, 0, dayList);
        SDKPowerControlTask task = new SDKPowerControlTask(timeTable, timeTable);
        systemHelper.getMaxSupportedPowerControlTaskNumber();
        systemHelper.getAddedPowerControlTaskIDs();
        systemHelper.getPowerControlTask(0);
        systemHelper.addPowerControlTask(task);
        systemHelper.updatePowerControlTask(0, task);
        systemHelper.removePowerControlTask(0);
        systemHelper.clearPowerControlTask();

        // The fake-standby, private-task and real power-off calls follow the shared sequence.
        // addOrUpdatePrivatePowerControlTask reuses the same task object, and sendRS232Command and
        // setWifiConfig get null.
        systemHelper.setPowerControlOffDialogEnable(false);
        systemHelper.isPowerControlOffDialogEnable();
        systemHelper.addOrUpdatePrivatePowerControlTask(task);
        systemHelper.realPowerOff();
        systemHelper.realPowerOffWithDialog(0);
        systemHelper.isInFakePowerOffMode();
        systemHelper.getFakeStandbyPowerModeStatus();
        systemHelper.setFakeStandbyPowerModeStatus(true);
        systemHelper.isFakeStandbyAllowed();
        systemHelper.setFakeStandbyAllowed(true);
        systemHelper.sendRS232Command(null);
        configureHelper.setWifiConfig(null);
        configureHelper.getWifiConfig();

        // changeSourceForPIP appears in its two- and three-argument forms, both with null sources,
        // before setFullScreenForPIP.
        sourceHelper.changeSourceForPIP(null, null);
        sourceHelper.changeSourceForPIP(null, null, false);
        sourceHelper.setFullScreenForPIP();

        configureHelper.getNoSignalMode();
        configureHelper.setNoSignalMode(null);

        // checkScreenLockPassword gets an empty string and is followed by unlockScreenLock and the
        // screen-lock state query.
        configureHelper.checkScreenLockPassword("");
        configureHelper.unlockScreenLock();
        configureHelper.getScreenLockState();

        SDKAudioHelper audioHelper = SDKAudioHelper.I;
        // The USB audio mute pair uses index 0 for both the getter and the setter.
        audioHelper.getAudioUsbMute(0);
        audioHelper.setAudioUsbMute(0, true);

        pictureHelper.setEnergyStarEnable(true);
        pictureHelper.isEnergyStarEnabled();

        // closeNoSignalSleepTime complements the no-signal sleep-time getter and setter in
        // ApiKeeper.deprecated().
        configureHelper.closeNoSignalSleepTime();

        deviceHelper.setWakeupWithSourcePluggedIn(true);
        deviceHelper.isWakeupWithSourcePluggedIn();

        lockHelper.isDeviceLocked();
        lockHelper.setDeviceLock(true, true);

        // deprecated() runs last, after the device-lock pair.
        deprecated();

    }

    /**
     * MockContext from android.test.mock throws UnsupportedOperationException from its methods. If
     * this ran, any Context method the snapshot helper or getScreenShot invoked on these instances
     * would throw.
     */
    private void deprecated() {
        SDKSystemHelper.I.getToolBarCallValue();
        new SDKSnapshotHelper(new MockContext()).getScreenShot(new MockContext());
    }

    @OnEventOfOS
    public void onPersonIdentification(OSEvent.PersonIdentification event) {
    }

    /**
     * Two handlers share the name event, and Java distinguishes them only by parameter type:
     * PowerOn here and PowerOff below.
     */
    @OnEventOfOS
    public void event(OSEvent.PowerOn event) {
    }

    @OnEventOfOS
    public void event(OSEvent.PowerOff event) {
    }

    @OnEventOfOS
    public void onVolumeChanged(OSEvent.VolumeChanged event) {
    }

    @OnEventOfOS
    public void onBackLightChanged(OSEvent.BackLightChanged event) {
    }

    @OnEventOfOS
    public void onVLauncherAppDrawerStateChanged(OSEvent.VLauncherAppDrawerStateChanged event) {
    }

    @OnEventOfOS
    public void onFlickerFreeStateChanged(OSEvent.FlickerFreeStateChanged event) {
    }

    /**
     * The boot-mode and fake-power-off handlers pair with the setBootMode and fake-standby calls
     * in the constructor.
     */
    @OnEventOfOS
    public void onBootModeChanged(OSEvent.BootModeChanged event) {
    }

    @OnEventOfOS
    public void onFakePowerOffModeChanged(OSEvent.FakePowerOffModeChanged event) {
    }
}
