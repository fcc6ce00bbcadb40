/*
 * Serves a fresh board before each test but connects the SDK only where a test needs it. The tests
 * check that media-data callbacks receive the board's frames. Registering while unconnected must
 * report an error, and reConnect must replay registrations to a newly bound board. OS events must
 * reach the @OnEventOfOS method for their type until the subscriber is unregistered.
 */
package com.renvivex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.RemoteException;

import com.renvivex.mcuservice.McuService;
import com.renvivex.sdk.event.OSEvent;
import com.renvivex.sdk.eventbus.OnEventOfOS;
import com.renvivex.sdk.interfaces.ISDKMediaDataCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaDataAndEventsTest {
    private McuService board;

    public static class Events {
        int powerOn;
        int powerOff;

        @OnEventOfOS
        public void onPowerOn(OSEvent.PowerOn event) {
            powerOn++;
        }

        @OnEventOfOS
        public void onPowerOff(OSEvent.PowerOff event) {
            powerOff++;
        }
    }

    private static class Frames implements ISDKMediaDataCallback {
        byte[] data;
        int errors;

        @Override
        public void onError(int code, String message) {
            errors++;
        }

        @Override
        public void onGetScreenData(byte[] data) {
            this.data = data;
        }
    }

    @Before
    public void serve() {
        BoardHost.reset();
        board = BoardHost.serve();
    }

    @Test
    public void registeredCallbackGetsScreenData() throws RemoteException {
        BoardHost.connect(null);
        Frames frames = new Frames();
        SDKMediaDataManager.getInstance().registerCallback("screen", frames);
        // The frame must reach the callback by the time show returns, with no error reported.
        board.mediaData.show(new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, frames.data);
        assertEquals(0, frames.errors);
    }

    @Test
    public void unconnectedCallbackGetsError() {
        Frames frames = new Frames();
        // Without connect, registering must report exactly one error to the callback.
        SDKMediaDataManager.getInstance().registerCallback("unconnected", frames);
        assertEquals(1, frames.errors);
    }

    @Test
    public void reConnectReplaysRegistrations() throws RemoteException {
        BoardHost.connect(null);
        Frames frames = new Frames();
        SDKMediaDataManager.getInstance().registerCallback("replayed", frames);
        // A second board is served, and reset binds the SDK to it. reConnect must then re-register
        // the earlier callback so frames from the new board reach it.
        McuService next = BoardHost.serve();
        BoardHost.reset();
        SDKMediaDataManager.getInstance().reConnect();
        next.mediaData.show(new byte[]{4});
        assertArrayEquals(new byte[]{4}, frames.data);
    }

    @Test
    public void osEventReachesItsTypeUntilUnregistered() throws RemoteException {
        BoardHost.connect(null);
        Events events = new Events();
        OsEventBus.getInstance().register(events);
        raisePowerOn();
        OsEventBus.getInstance().unregister(events);
        raisePowerOn();
        // The raise after unregister is not counted, and PowerOff is never raised, so the counts
        // must be 1 and 0.
        assertEquals(1, events.powerOn);
        assertEquals(0, events.powerOff);
    }

    private void raisePowerOn() throws RemoteException {
        // The event is named by its class name with an empty JSON body, and idle runs the
        // main-looper delivery before counts are read.
        board.sdk.raiseEvent(OSEvent.PowerOn.class.getName(), "{}");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
