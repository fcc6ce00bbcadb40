/*
 * Round-trips values between the SDK helper singletons and a board service bound before each test.
 * Most tests set a value through a helper and read it back through the same helper. Some write on
 * the board side with board() and read through a helper, or the other way round. board() builds a
 * request named by the command, with JSON params holding the type and any values, and sends it
 * straight to the board's service. It then decodes the reply into an SDKResponse.
 */
package com.renvivex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.DhcpInfo;
import android.os.RemoteException;

import com.renvivex.mcuservice.McuService;
import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.internal.model.SDKRequest;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.model.SDKPowerControlTask;
import com.renvivex.sdk.model.SDKTimeTable;
import com.renvivex.sdk.model.SDKWeekDay;
import com.renvivex.sdk.util.ParseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import json.JsonUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelperRoundTripTest {
    private McuService board;

    @Before
    public void connect() {
        BoardHost.reset();
        board = BoardHost.serve();
        BoardHost.connect(null);
    }

    /**
     * The board's own side: a pooled command sent straight to its service, params one value or [k, v].
     */
    static SDKResponse board(McuService b, String cmd, String type, Object... params) throws RemoteException {
        Map<String, Object> fields = new HashMap<>();
        fields.put("type", type);
        if (params.length > 0) {
            // One value is stored as itself, for example 30 gives "params":30. Two or more are
            // stored as an array, so ("k", "v") gives ["k","v"]. With none, the key is left out.
            fields.put("params", params.length == 1 ? params[0] : params);
        }
        SDKRequest request = new SDKRequest();
        request.setRequestName(cmd);
        request.setParamsJson(JsonUtils.toJson(fields));
        // A token for the caller name "host" is fetched for each request, and the raw JSON reply
        // is decoded below.
        String reply = b.sdk.sendMessage(b.sdk.getToken("host", null), JsonUtils.toJson(request));
        return ParseUtil.decodeJSON(reply, SDKResponse.class);
    }

    @Test
    public void configureKeyedValue() {
        // Two keys are set so that the read proves each key keeps its own value, not just the last
        // one written.
        SDKConfigureHelper.I.setConfiguration("room", "4");
        SDKConfigureHelper.I.setConfiguration("floor", "2");
        assertEquals("4", SDKConfigureHelper.I.getConfiguration("room"));
    }

    @Test
    public void deviceAutoSleepTime() {
        // The setter returns the value it applied, which the getter must then report.
        assertEquals(15, SDKDeviceHelper.I.setAutoSleepTime(15));
        assertEquals(15, SDKDeviceHelper.I.getAutoSleepTime());
    }

    @Test
    public void lockByType() {
        // Only the IR lock is set, so the button lock must stay off.
        SDKLockHelper.I.setSpecialIrLock(true, false);
        assertTrue(SDKLockHelper.I.isSpecialIrLocked());
        assertFalse(SDKLockHelper.I.isSpecialButtonLocked());
    }

    @Test
    public void audioMute() {
        SDKAudioHelper.I.setMute(true);
        assertTrue(SDKAudioHelper.I.isMuteEnabled());
    }

    @Test
    public void sourceChangeCallsBack() {
        AtomicReference<SDKSourceItem> changed = new AtomicReference<>();
        // The test expects the callback to have run with the new source by the time changeSource
        // returns.
        SDKSourceHelper.I.changeSource(SDKSourceItem.HDMI1, changed::set);
        assertEquals(SDKSourceItem.HDMI1, changed.get());
        assertEquals(SDKSourceItem.HDMI1, SDKSourceHelper.I.getCurrentSource());
    }

    @Test
    public void pictureBrightness() {
        SDKPictureHelper.I.setBrightness(42);
        assertEquals(42, SDKPictureHelper.I.getBrightness());
    }

    @Test
    public void systemPowerControlTask() {
        // The task powers on at 07:30 on Monday and off at 19:00 on Friday. Its returned ID must
        // be the only one listed, and the read-back task keeps both times.
        SDKPowerControlTask task = new SDKPowerControlTask(SDKTimeTable.newInstance(7, 30, List.of(SDKWeekDay.MON)),
                SDKTimeTable.newInstance(19, 0, List.of(SDKWeekDay.FRI)));
        int id = SDKSystemHelper.I.addPowerControlTask(task);
        assertArrayEquals(new int[]{id}, SDKSystemHelper.I.getAddedPowerControlTaskIDs());
        SDKPowerControlTask read = SDKSystemHelper.I.getPowerControlTask(id);
        assertEquals(30, read.powerOn.minute);
        assertEquals(List.of(SDKWeekDay.FRI), read.powerOff.weekDays);
    }

    @Test
    public void systemInfoRunningTimeIsLong() throws RemoteException {
        // 123456789012 is above the int maximum of 2147483647, so this checks that the running
        // time travels as a long.
        board(board, "CmdSystemInfo", "SET_RUNNING_TIME", 123456789012L);
        assertEquals(123456789012L, SDKSystemInfoHelper.I.getRunningTime());
    }

    @Test
    public void touchStatus() {
        SDKTouchHelper.I.setTouchStatus(true);
        assertTrue(SDKTouchHelper.I.isTouchEnable());
    }

    @Test
    public void modulePcStatus() throws RemoteException {
        // The PC status is set on the board side and must be visible through the module helper.
        board(board, "CmdSystem", "SET_PC_STATUS", true);
        assertTrue(SDKModuleHelper.I.getPCStatus());
    }

    @Test
    public void networkDhcpInfo() {
        DhcpInfo info = new DhcpInfo();
        info.leaseDuration = 3600;
        // Only leaseDuration is set, and it must come back unchanged from the board.
        SDKNetworkHelper.I.setDhcpInfo(info);
        assertEquals(3600, SDKNetworkHelper.I.getDhcpInfo().leaseDuration);
    }

    @Test
    public void timerStartUpAlarmReachesBoard() throws RemoteException {
        // The alarm set through the helper is read back on the board side with no params and
        // decoded as an int.
        SDKTimerHelper.I.setStartUpAlarm(1700000000);
        assertEquals(1700000000, ParseUtil.decodeIntResponse(board(board, "CmdSystem", "GET_START_UP_ALARM")));
    }
}
