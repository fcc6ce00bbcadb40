package com.renvivex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.RemoteException;
import android.os.UserHandle;

import com.renvivex.mcuservice.McuService;
import com.renvivex.sdk.event.OSEvent;
import com.renvivex.sdk.internal.command.device.CmdDevice;
import com.renvivex.sdk.internal.command.device.SDKDeviceType;
import com.renvivex.sdk.internal.model.SDKResponse.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenSdkConnectTest {
    /**
     * Counts connect callbacks. JUnit builds a new test instance for each test method, so every
     * test starts at zero.
     */
    private final AtomicInteger mConnected = new AtomicInteger();

    @Before
    public void reset() {
        BoardHost.reset();
    }

    /**
     * Probes the connection by sending GET_DEVICE_ID and keeping only the reply's status.
     */
    private static Status send() {
        return OpenSDK.getInstance().sendCommand(CmdDevice.obtain(SDKDeviceType.GET_DEVICE_ID)).getStatus();
    }

    @Test
    public void serviceConnectsAndCallsBackOnce() {
        BoardHost.serve();
        BoardHost.connect(mConnected::incrementAndGet);
        // Runs the main looper through five seconds of virtual time, so work that the binding
        // posts there has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(OpenSDK.getInstance().isConnected());
        assertEquals(1, mConnected.get());
    }

    @Test
    public void noServicePackageCallsBackAtOnce() {
        OpenSDK.getInstance().connect(BoardHost.app(), mConnected::incrementAndGet);
        // With no service package at all, the callback fires synchronously, before any looper
        // idling, and the SDK stays unconnected.
        assertEquals(1, mConnected.get());
        assertEquals(Status.SDK_NOT_CONNECTED, send());
    }

    @Test
    public void packageWithoutServiceIsNotFound() {
        BoardHost.installServicePackage();
        BoardHost.connect(mConnected::incrementAndGet);
        // A package that lacks the service gives no callback at all, unlike the case above.
        assertEquals(0, mConnected.get());
        assertEquals(Status.SERVICE_NOT_FOUND, send());
    }

    @Test
    public void binderDeathReplaysCallbacks() throws RemoteException {
        McuService board = BoardHost.serve();
        BoardHost.connect(null);
        MediaDataAndEventsTest.Events events = new MediaDataAndEventsTest.Events();
        OsEventBus.getInstance().register(events);
        try {
            board.sdk.restart();
            shadowOf(Looper.getMainLooper()).idle();
            board.sdk.raiseEvent(OSEvent.PowerOn.class.getName(), "{}");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, events.powerOn);
        } finally {
            OsEventBus.getInstance().unregister(events);
        }
    }

    @Test
    public void connectAsUserTakesThatUsersTokenAgainAfterBinderDeath() {
        McuService board = BoardHost.serve();
        OpenSDK.getInstance().connectAsUser(BoardHost.app(), UserHandle.of(10));
        shadowOf(Looper.getMainLooper()).idle();
        board.sdk.restart();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OpenSDK.getInstance().isConnected());
        // Collects the last word of each "SDK connected." log line. The first connect and the
        // reconnect after the death must both end in the package name and ":10", so the expected
        // string is that suffix twice.
        String tokens = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OpenSDK")) {
            if (item.msg.startsWith("SDK connected.")) tokens += item.msg.substring(item.msg.lastIndexOf(' ')) + ";";
        }
        String user10 = " " + BoardHost.app().getPackageName() + ":10;";
        assertEquals(user10 + user10, tokens);
    }
}
