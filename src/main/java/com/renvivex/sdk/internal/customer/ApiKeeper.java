/*
 * Calls every public method of the SDK helper classes once, from code that nothing in this class
 * runs on its own. The private constructor works through one block per helper (event bus, audio,
 * source, picture, system, device, configure, system info, touch, module, network, media), then
 * calls deprecated(). deprecated() covers older overloads and settings and calls
 * powerControlTask(), which builds a sample power-control task. Every argument is a placeholder
 * such as zero, an empty string, null or one enum constant, and every return value is discarded.
 * The calls are real and not stubs. If the constructor ever ran, every one would execute in source
 * order, including installs, a factory reset, power-off and reboot.
 */
package com.renvivex.sdk.internal.customer;

import android.graphics.Rect;
import android.view.KeyEvent;

import com.renvivex.sdk.OsEventBus;
import com.renvivex.sdk.SDKAudioHelper;
import com.renvivex.sdk.SDKConfigureHelper;
import com.renvivex.sdk.SDKDeviceHelper;
import com.renvivex.sdk.SDKMediaHelper;
import com.renvivex.sdk.SDKModuleHelper;
import com.renvivex.sdk.SDKNetworkHelper;
import com.renvivex.sdk.SDKPictureHelper;
import com.renvivex.sdk.SDKSourceHelper;
import com.renvivex.sdk.SDKSystemHelper;
import com.renvivex.sdk.SDKSystemInfoHelper;
import com.renvivex.sdk.SDKTimerHelper;
import com.renvivex.sdk.SDKTouchHelper;
import com.renvivex.sdk.interfaces.Callback;
import com.renvivex.sdk.interfaces.ISDKAudioHelper;
import com.renvivex.sdk.interfaces.ISDKAudioHelper.SDKSoundMode;
import com.renvivex.sdk.interfaces.ISDKDeviceHelper;
import com.renvivex.sdk.interfaces.ISDKPictureHelper;
import com.renvivex.sdk.interfaces.ISDKSourceHelper;
import com.renvivex.sdk.interfaces.ISDKSourceHelper.OnSourceChanged;
import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.interfaces.ISDKSystemHelper;
import com.renvivex.sdk.internal.callback.SDKBooleanCallback;
import com.renvivex.sdk.model.SDKCallback;
import com.renvivex.sdk.model.SDKPowerControlTask;
import com.renvivex.sdk.model.SDKSystemTime;
import com.renvivex.sdk.model.SDKTimeTable;
import com.renvivex.sdk.model.SDKToolbarType;
import com.renvivex.sdk.model.SDKUSBSource;
import com.renvivex.sdk.model.SDKUpgradeResult;
import com.renvivex.sdk.model.SDKWeekDay;

import java.util.ArrayList;
import java.util.List;

/**
 * DONOT delete the unused method. If you do not want a method to be proguard, add it in this class with a invoker.
 *
 */
class ApiKeeper {
    /**
     * Being private, the constructor can only be invoked from inside ApiKeeper, and nothing here
     * invokes it. New API methods belong in the block for their helper, called once with any
     * type-correct placeholder. When a method has several overloads, each one needs its own call,
     * because one call references only the overload it resolves to.
     */
    private ApiKeeper() {
        // for OsBus method and field
        OsEventBus.getInstance().register(this);
        // register, unregister and isRegistered each receive this same instance, so each of the
        // three bus methods has a caller. Because unregister runs straight after register, the
        // pair does not leave the instance subscribed.
        OsEventBus.getInstance().unregister(this);
        OsEventBus.getInstance().isRegistered(this);

        // for SDKAudioHelper api
        {
            SDKAudioHelper audioHelper = SDKAudioHelper.I;
            audioHelper.getVolume();
            audioHelper.setVolume(0);
            audioHelper.getBass();
            audioHelper.setBass(0);
            audioHelper.getTreble();
            audioHelper.setTreble(0);
            audioHelper.getBalance();
            audioHelper.setBalance(0);
            audioHelper.getSoundMode();
            audioHelper.setSoundMode(SDKSoundMode.AMP_PEQ_CUSTOM);
            // Both setMute overloads are listed: the two-boolean form on this line and the
            // one-boolean form on the next.
            audioHelper.setMute(true, false);
            audioHelper.setMute(true);
            audioHelper.isMuteEnabled();
        }

        // for SDKSourceHelper api
        {
            SDKSourceHelper sourceHelper = SDKSourceHelper.I;
            sourceHelper.getCurrentSource();
            sourceHelper.changeSource(ISDKSourceHelper.SDKSourceItem.HDMI1);
            // The anonymous OnSourceChanged has an empty body. Its only role is to supply an
            // argument so that the listener-taking changeSource overload is called alongside the
            // one-argument form above.
            sourceHelper.changeSource(ISDKSourceHelper.SDKSourceItem.HDMI1, new OnSourceChanged() {
                @Override
                public void onSourceChanged(SDKSourceItem item) {

                }
            });
            sourceHelper.isAllowSourceAlias();
            sourceHelper.setAllowSourceAlias(true);
            // The diamond infers the list's element type from saveAlias's parameter. The list
            // passed is empty.
            sourceHelper.saveAlias(new ArrayList<>());
            sourceHelper.isForceSourceEnabled();
            sourceHelper.getForceSource();
            sourceHelper.setForceSource(SDKSourceItem.HDMI1);
            sourceHelper.disableForceSource();
            sourceHelper.isCurrentSourceStable();
            // The four list getters come as two pairs, existent and available, each with a
            // model-list form and a name-list form. A new list variant should be added next to its
            // pair.
            sourceHelper.getExistentSourceModelList();
            sourceHelper.getExistentSourceNameList();
            sourceHelper.getAvailableSourceModelList();
            sourceHelper.getAvailableSourceNameList();
            sourceHelper.getSignalSources();

        }

        // for SDKPictureHelper api
        {
            // Picture properties follow a fixed order per property: support check for a given
            // source (always HDMI1 here), support check for the current source, getter, then
            // setter with a zero or a single enum constant.
            SDKPictureHelper pictureHelper = SDKPictureHelper.I;
            pictureHelper.getPictureMode();
            pictureHelper.setPictureMode(ISDKPictureHelper.SDKPictureMode.PICTURE_NORMAL);
            pictureHelper.isPictureModeSupported(SDKSourceItem.HDMI1);
            pictureHelper.isPictureModeSupportedInCurrentSource();


            pictureHelper.isBrightnessSupported(SDKSourceItem.HDMI1);
            pictureHelper.isBrightnessSupportedInCurrentSource();
            pictureHelper.getBrightness();
            pictureHelper.setBrightness(0);

            pictureHelper.isSharpnessSupported(SDKSourceItem.HDMI1);
            pictureHelper.isSharpnessSupportedInCurrentSource();
            pictureHelper.getSharpness();
            pictureHelper.setSharpness(0);

            pictureHelper.isContrastSupported(SDKSourceItem.HDMI1);
            pictureHelper.isContrastSupportedInCurrentSource();
            pictureHelper.getContrast();
            pictureHelper.setContrast(0);

            pictureHelper.isHueSupported(SDKSourceItem.HDMI1);
            pictureHelper.isHueSupportedInCurrentSource();
            pictureHelper.getHue();
            pictureHelper.setHue(0);

            pictureHelper.isColorTempSupported(SDKSourceItem.HDMI1);
            pictureHelper.isColorTempSupportedInCurrentSource();
            pictureHelper.getColorTemp();
            pictureHelper.setColorTemp(ISDKPictureHelper.SDKColorTemp.MS_COLOR_TEMP_WARM);

            pictureHelper.getBackLight();
            // 100 is the only non-zero numeric argument in this group. It is a placeholder like
            // the zeros.
            pictureHelper.setBackLight(100);

            pictureHelper.isAutoLightSupported();
            pictureHelper.isAutoLightEnabled();
            pictureHelper.setAutoLightEnable(true);

            pictureHelper.getPicHorizon();
            pictureHelper.setPicHorizon(0);

            pictureHelper.getPicVertical();
            pictureHelper.setPicVertical(0);

            pictureHelper.getPicClock();
            pictureHelper.setPicClock(0);

            pictureHelper.getPicPhase();
            pictureHelper.setPicPhase(0);

            // This autoSetVGA overload takes an SDKBooleanCallback. The overload taking an
            // ISDKPictureHelper.VGAAutoSetListener is called in deprecated(), so both are covered.
            pictureHelper.autoSetVGA(new SDKBooleanCallback() {
                @Override
                public void onCall(boolean ext) {

                }
            });
            pictureHelper.isVgaAdjustSupported();

            // Each of the three aspect options (16x9, 4x3, P2p) gets a current-source check and a
            // per-source check before the shared getSolution/setSolution pair.
            pictureHelper.isSolution16x9SupportedInCurrentSource();
            pictureHelper.isSolution16x9Supported(SDKSourceItem.HDMI1);
            pictureHelper.isSolution4x3SupportedInCurrentSource();
            pictureHelper.isSolution4x3Supported(SDKSourceItem.HDMI1);
            pictureHelper.isSolutionP2pSupportedInCurrentSource();
            pictureHelper.isSolutionP2pSupported(SDKSourceItem.HDMI1);
            pictureHelper.getSolution();
            pictureHelper.setSolution(ISDKPictureHelper.SDKSolution.SOLUTION_4_3);
        }

        // for SDKSystemHelper api
        {
            // The path and package strings are sample literals only. installAPKSilent appears
            // twice, once with one argument and once with an extra action string, so both
            // overloads have a caller.
            SDKSystemHelper systemHelper = SDKSystemHelper.I;
            systemHelper.isUnknownSourceEnabled();
            systemHelper.setUnknownSourceEnable(true);
            systemHelper.installAPK("sdcard/test.apk");
            systemHelper.installAPKSilent("sdcard/test.apk");
            systemHelper.installAPKSilent("sdcard/test.apk", "action");
            systemHelper.uninstallAPK("com.renvivex.test");
            systemHelper.sendKeyEvent(KeyEvent.KEYCODE_BACK);
            // resetSystem, and each upgrade below, get a new empty anonymous listener. The
            // listener bodies never run anything, so a result delivered to them is dropped.
            systemHelper.resetSystem(new SDKCallback.OnInitSystemFinished() {
                @Override
                public void onInitSystemFinished(boolean host) {

                }
            });
            // upgradeOta, upgradeMcu and upgradeTouch here are the two-argument forms, each with
            // an empty path. CustomApiKeeper calls the longer upgradeMcu and upgradeTouch
            // overloads.
            systemHelper.upgradeOta("", new ISDKSystemHelper.OnUpgradeResult() {
                @Override
                public void onUpgradeResult(SDKUpgradeResult result) {

                }
            });
            systemHelper.upgradeMcu("", new ISDKSystemHelper.OnUpgradeResult() {
                @Override
                public void onUpgradeResult(SDKUpgradeResult result) {

                }
            });
            systemHelper.upgradeTouch("", new ISDKSystemHelper.OnUpgradeResult() {
                @Override
                public void onUpgradeResult(SDKUpgradeResult result) {

                }
            });
            // powerOff, powerOffWithDialog(10) and reboot run back to back, so this order only
            // works as a list of references and not as something to execute.
            systemHelper.powerOff();
            systemHelper.powerOffWithDialog(10);
            systemHelper.reboot();
            systemHelper.replaceBootLogo("");
            systemHelper.replaceBootAnimation("");

        }

        // for SDKDeviceHelper api
        {
            // The screen, RS232, USB, Wi-Fi, power-state, HDMI-out encryption and lux-sensor calls
            // are each a setter next to its getter, or a query on its own. The matching older
            // forms on SDKSystemHelper appear in deprecated().
            SDKDeviceHelper deviceHelper = SDKDeviceHelper.I;
            deviceHelper.setScreenStatus(true);
            deviceHelper.switchScreenStatus();
            deviceHelper.isScreenOn();

            deviceHelper.isRS232Enable();
            deviceHelper.setRS232Status(true);

            deviceHelper.getUsbItems();
            deviceHelper.hasWifiModule();

            deviceHelper.setPowerState(ISDKDeviceHelper.SDKPowerState.OFF);
            deviceHelper.getPowerState();

            deviceHelper.setHdmiOutEncryptionEnabled(true);
            deviceHelper.getHdmiOutEncryptionEnabled();


            deviceHelper.getCurrentLuxSensorValue();
        }

        // for SDKConfigureHelper api
        {
            // setConfiguration and getConfiguration take empty strings for every argument, like
            // the alias name setter.
            SDKConfigureHelper configureHelper = SDKConfigureHelper.I;
            configureHelper.setAutoUpgrade(true);
            configureHelper.isAutoUpgradeEnable();

            configureHelper.getDeviceAliasName();
            configureHelper.setDeviceAliasName("");
            configureHelper.getMachineSN();

            configureHelper.setToolbarType(SDKToolbarType.FLOAT_BAR);
            configureHelper.getToolbarType();

            configureHelper.setConfiguration("", "");
            configureHelper.getConfiguration("");
        }

        // for SDKSystemInfoHelper api
        {
            // All of these are argument-free getters whose results are dropped. The ones that also
            // exist on SDKSystemHelper are called there in deprecated().
            SDKSystemInfoHelper systemInfoHelper = SDKSystemInfoHelper.I;
            systemInfoHelper.getProductModel();
            systemInfoHelper.getProductVersion();
            systemInfoHelper.getPanelVersion();
            systemInfoHelper.getReleaseVersion();
            systemInfoHelper.getBootVersion();
            systemInfoHelper.getMainCodeVersion();
            systemInfoHelper.getMcuVersion();
            systemInfoHelper.getTouchVersion();
            systemInfoHelper.getHDCP1();
            systemInfoHelper.getHDCP2();
            systemInfoHelper.getBoardType();
            systemInfoHelper.getEncryptedDeviceName();
            systemInfoHelper.isMultiPointsWriting();

            systemInfoHelper.getOpenSDKServiceVersion();

            systemInfoHelper.getCpuTemperature();

            systemInfoHelper.getRunningTime();

        }

        // for SDKTouchHelper api
        {
            // new Rect() has all four edges at zero. The id 0 used by addOrUpdateNoTouchArea is
            // the same one passed to removeNoTouchArea.
            SDKTouchHelper touchHelper = SDKTouchHelper.I;
            touchHelper.setTouchStatus(true);
            touchHelper.isTouchEnable();
            touchHelper.getTouchPoint();
            touchHelper.addOrUpdateNoTouchArea(0, new Rect());
            touchHelper.removeNoTouchArea(0);
            touchHelper.removeAllNoTouchAreaAndOsd();
            touchHelper.isOsdOn();
            touchHelper.postOsdStatus(true);
        }

        // for SDKModuleHelper api
        {
            // hasPcModule, getPCStatus, startPc and stopPc are each called once with no arguments.
            SDKModuleHelper moduleHelper = SDKModuleHelper.I;
            moduleHelper.hasPcModule();
            moduleHelper.getPCStatus();
            moduleHelper.startPc();
            moduleHelper.stopPc();

        }

        // for SDKNetworkHelper api
        {
            // Only the current network getters are listed here. Hotspot and Ethernet setters and
            // configs are called in deprecated().
            SDKNetworkHelper networkHelper = SDKNetworkHelper.I;
            networkHelper.isCableNetworkConnected();
            networkHelper.getIP();
            networkHelper.getMac();
            networkHelper.hasHotspotModule();
        }

        // for SDKMediaHelper api
        {
            SDKMediaHelper mediaHelper = SDKMediaHelper.I;
            // screenShot, sourceShot and both saveScreenShot forms get null where the
            // saveSourceShot calls get an empty Callback<String>. Each form is therefore
            // referenced, whichever way its argument is typed.
            mediaHelper.screenShot(null);
            mediaHelper.sourceShot(null);
            mediaHelper.saveSourceShot(new Callback<String>() {
                @Override
                public void call(String returnOfCallback) {

                }
            });
            mediaHelper.saveSourceShot("", new Callback<String>() {
                @Override
                public void call(String returnOfCallback) {

                }
            });
            mediaHelper.saveScreenShot(null);
            mediaHelper.saveScreenShot("", null);
        }

        //for password test
        {
            // getScreenLockPassword and setScreenLockPassword are called again in deprecated(),
            // which also adds clearScreenLockPassword.
            SDKConfigureHelper.I.getScreenLockPassword();
            SDKConfigureHelper.I.setScreenLockPassword("");
        }

        // for SDKSystemInfoHelper api2
        {
            // getSystemInfo is called through SDKSystemInfoHelper.I directly rather than through
            // the local from the earlier block, which has already gone out of scope.
            SDKSystemInfoHelper.I.getSystemInfo();
        }

        // for SDKDeviceHelper 2
        {
            SDKDeviceHelper.I.getDeviceId();
        }

        // deprecated() is the last step, and powerControlTask() is reached only through it.
        // Removing this call would leave both methods without a caller.
        deprecated();
    }

    /**
     * Older overloads and settings, grouped by helper in the same way as the constructor. Several
     * helper groups appear more than once. The (short) casts select the short-parameter overloads,
     * because Java will not narrow an int literal to short in a method call, while the plain
     * setBass(0) and the similar calls in the constructor resolve to a different overload.
     */
    private void deprecated() {
        // for SDKAudioHelper api
        {
            SDKAudioHelper audioHelper = SDKAudioHelper.I;
            // setVolume and the sound-mode calls here are the forms with an extra leading
            // argument, passed as null.
            audioHelper.setVolume(null, 0);
            audioHelper.setBass((short) 0);
            audioHelper.setTreble((short) 0);
            audioHelper.setBalance((short) 0);
            audioHelper.setSoundMode(null, SDKSoundMode.AMP_PEQ_CUSTOM);
            audioHelper.getSoundMode(null);

            // The same listener instance goes to registerNotifyListener and then to
            // unregisterNotifyListener, so the pair does not leave it registered.
            ISDKAudioHelper.SDKAudioNotifyListener listener = new ISDKAudioHelper.SDKAudioNotifyListener() {
                @Override
                public void onVolumeChanged() {

                }
            };
            audioHelper.registerNotifyListener(listener);
            audioHelper.unregisterNotifyListener(listener);
        }

        // for SDKSourceHelper api
        {
            SDKSourceHelper sourceHelper = SDKSourceHelper.I;
            sourceHelper.getLastSource();
            sourceHelper.changeToLastSource();
            sourceHelper.requestSignalSources();

            sourceHelper.getForcePowerChannelList();
            sourceHelper.isForceChoice();
            sourceHelper.getForcePowerChannelName();
            sourceHelper.setForcePowerChannel("");
            sourceHelper.setPowerChannelWithLast();

            // release() comes after every other source call in this block.
            sourceHelper.release();

        }

        // for SDKPictureHelper api
        {
            SDKPictureHelper pictureHelper = SDKPictureHelper.I;
            pictureHelper.setBrightness((short) 0);

            pictureHelper.setSharpness((short) 0);

            pictureHelper.setContrast((short) 0);

            pictureHelper.setHue((short) 0);

            // All three VGAAutoSetListener callbacks are overridden with empty bodies, because an
            // anonymous class has to implement each one to compile.
            pictureHelper.autoSetVGA(new ISDKPictureHelper.VGAAutoSetListener() {
                @Override
                public void autoStart() {

                }

                @Override
                public void autoEndSucceed() {

                }

                @Override
                public void autoEndFailed() {

                }
            });
        }

        // for SDKSystemHelper api
        {
            SDKSystemHelper systemHelper = SDKSystemHelper.I;
            // getScreenShot is called in its one-, two- and three-argument forms, each with a null
            // first argument.
            systemHelper.getScreenShot(null);
            systemHelper.getScreenShot(null, false);
            systemHelper.getScreenShot(null, false, false);
            systemHelper.freezeScreen();
            systemHelper.updateMcuTime();

            // Many getters here (versions, HDCP, board type, MAC, device name) share names with
            // the SDKSystemInfoHelper and SDKNetworkHelper calls in the constructor. Both sets are
            // called so that each has a caller.
            systemHelper.getProductVersion();

            systemHelper.getPanelVersion();
            systemHelper.getAndroidVersion();
            systemHelper.getMainCodeVersion();
            systemHelper.getMcuVersion();
            systemHelper.getTouchVersion();
            systemHelper.getPS175Version();
            systemHelper.getEP94611Version();
            systemHelper.getEP94612Version();
            systemHelper.getHDCP1();
            systemHelper.getHDCP2();
            systemHelper.getMac();
            systemHelper.getTVLvds();
            systemHelper.getEDIDChecksum();

            systemHelper.getBoardType();

            // executeCommandWithRoot gets an empty command string, and factoryResetSystem(true)
            // follows it.
            systemHelper.executeCommandWithRoot("");

            systemHelper.factoryResetSystem(true);

            systemHelper.postOsdStatus(true);
            systemHelper.setTouchStatus(true);
            systemHelper.isTouchEnable();
            systemHelper.getNetworkState();
            systemHelper.setAutoUpgrade(true);
            systemHelper.isAutoUpgradeEnable();
            systemHelper.setKeyLockStatus(true, true);
            systemHelper.isKeyLocked();
            systemHelper.setIRLockStatus(true, true);
            systemHelper.isIRLocked();
            systemHelper.setLEDLogoStatus(true);
            systemHelper.isLEDLogoEnable();
            systemHelper.setRS232Status(true);
            systemHelper.isRS232Enable();
            systemHelper.setScreenStatus(false);
            systemHelper.getScreenStatus();
            systemHelper.hasWifiModule();
            systemHelper.getUsbItems();
            systemHelper.startRecordScreen();
            systemHelper.getRecordScreenData(null);
            systemHelper.finishRecordScreen();
            systemHelper.setFrontUsbSource(SDKUSBSource.ANDROID);
            systemHelper.getCurrentFrontUsbSource();
            systemHelper.getMachineSN();
            systemHelper.setMachineSN("");
            systemHelper.setNoSignalTime(0);
            systemHelper.getNoSignalTime();
            systemHelper.getPCStatus();

            systemHelper.getDeviceAliasName();
            systemHelper.setDeviceAliasName("");
            systemHelper.getEncryptedDeviceName();
            systemHelper.isMultiPointsWriting();

            // configureHelper is declared in the middle of the system block and is used again for
            // the eye-care pair a few calls later.
            SDKConfigureHelper configureHelper = SDKConfigureHelper.I;
            configureHelper.setToolBarCallValue("");
            configureHelper.getToolBarCallValue();

            systemHelper.getSystemLanguage();
            systemHelper.setSystemLanguage(null);
            systemHelper.getAllSystemLocales();

            configureHelper.isEyeCareEnabled();
            configureHelper.setEyeCareEnable(true);

            // powerControlTask() runs from inside the system group because it works with
            // SDKSystemHelper's power-control methods.
            powerControlTask();

        }

        // for SDKNetworkHelper api
        {
            SDKNetworkHelper networkHelper = SDKNetworkHelper.I;

            // Hotspot and Ethernet getters and setters. The config setters are given null.
            networkHelper.getHotspotConfig();
            networkHelper.setHotspotEnable(true);
            networkHelper.isHotspotEnabled();
            networkHelper.setHotspotConfig(null);
            networkHelper.isEthernetEnabled();
            networkHelper.setEthernetEnable(true);

        }

        // for SDKPictureHelper api
        {
            SDKPictureHelper pictureHelper = SDKPictureHelper.I;
            pictureHelper.getSaturation();
            pictureHelper.setSaturation(0);

        }

        // for SDKSystemHelper api
        {
            SDKSystemHelper systemHelper = SDKSystemHelper.I;
            // SDKSystemTime is built from five fixed integers. They are sample values only.
            systemHelper.setSystemTime(new SDKSystemTime(2020, 12, 12, 12, 12));

        }

        // for SDKMediaHelper api
        {
            SDKMediaHelper mediaHelper = SDKMediaHelper.I;
            // startScreenRecord appears in its one- and three-argument forms, and
            // startScreenRecordWithAllParams gets null. They are followed by pause, resume, stop
            // and the two state queries.
            mediaHelper.startScreenRecord("");
            mediaHelper.startScreenRecord("", false, false);
            mediaHelper.startScreenRecordWithAllParams(null);
            mediaHelper.pauseScreenRecord();
            mediaHelper.resumeScreenRecord();
            mediaHelper.stopScreenRecord();
            mediaHelper.isScreenRecording();
            mediaHelper.isScreenRecordPausing();
        }

        // for SDKConfigureHelper api
        {
            SDKConfigureHelper configureHelper = SDKConfigureHelper.I;

            // for password test
            {
                // The screen-lock password get and set calls match the constructor's.
                // clearScreenLockPassword is called only here.
                configureHelper.getScreenLockPassword();
                configureHelper.setScreenLockPassword("");
                configureHelper.clearScreenLockPassword();
            }

        }

        // for SDKPictureHelper api
        {
            SDKPictureHelper pictureHelper = SDKPictureHelper.I;
            // The blue-light filter setter and its query are the only picture calls in this group.
            pictureHelper.setFilterBlueLightEnable(true);
            pictureHelper.isFilterBlueLightEnabled();
        }

        // for SDKConfigureHelper api
        {
            SDKConfigureHelper configureHelper = SDKConfigureHelper.I;
            // getNoSignalSleepTime and setNoSignalSleepTime(0) sit in their own configure group.
            // CustomApiKeeper calls closeNoSignalSleepTime.
            configureHelper.getNoSignalSleepTime();
            configureHelper.setNoSignalSleepTime(0);
        }

        // for SDKDeviceHelper api
        {
            SDKDeviceHelper deviceHelper = SDKDeviceHelper.I;
            // The auto-sleep-time pair on SDKDeviceHelper uses zero, like the other numeric
            // placeholders.
            deviceHelper.setAutoSleepTime(0);
            deviceHelper.getAutoSleepTime();

        }

        // for SDKNetworkHelper api2
        {
            // setEthernetConfig gets null. Both calls go through SDKNetworkHelper.I directly.
            SDKNetworkHelper.I.getEthernetConfig();
            SDKNetworkHelper.I.setEthernetConfig(null);

        }

        // The asset-tag pair sits outside any block and runs last in deprecated().
        SDKDeviceHelper.I.getAssetTag();
        SDKDeviceHelper.I.setAssetTag("");
    }

    /**
     * Builds one SDKPowerControlTask and passes it through every power-control call on
     * SDKSystemHelper, then sets a start-up alarm. CustomApiKeeper's constructor repeats the same
     * construction and calls, apart from the alarm.
     */
    private void powerControlTask() {
        SDKWeekDay day = SDKWeekDay.MON;
        // The day list holds one element, SDKWeekDay.MON, and SDKTimeTable.newInstance receives it
        // together with two zeros.
        List<SDKWeekDay> dayList = new ArrayList<>();
        dayList.add(day);
        // The result of ordinal() is discarded.
        day.ordinal();
        SDKTimeTable timeTable = SDKTimeTable.newInstance(0, 0, dayList);
        // The same SDKTimeTable instance is passed for both constructor parameters.
        SDKPowerControlTask task = new SDKPowerControlTask(timeTable, timeTable);

        SDKSystemHelper systemHelper = SDKSystemHelper.I;
        // Task id 0 is used for get, update and remove. Between these, add receives the task, and
        // clear runs last.
        systemHelper.getMaxSupportedPowerControlTaskNumber();
        systemHelper.getAddedPowerControlTaskIDs();
        systemHelper.getPowerControlTask(0);
        systemHelper.addPowerControlTask(task);
        systemHelper.updatePowerControlTask(0, task);
        systemHelper.removePowerControlTask(0);
        systemHelper.clearPowerControlTask();


        SDKTimerHelper timerHelper = SDKTimerHelper.I;
        // setStartUpAlarm(0) on SDKTimerHelper is the only timer call in this class.
        timerHelper.setStartUpAlarm(0);
    }
}
