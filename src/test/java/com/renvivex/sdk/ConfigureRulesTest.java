/*
 * Connects the SDK to a freshly served board before each test. The tests then check the configure
 * helper's fallback values once disconnect leaves no board to answer. A further test checks that
 * rejected toolbar input leaves the stored value unchanged.
 */
package com.renvivex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.RemoteException;

import com.renvivex.mcuservice.McuService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigureRulesTest {
    private McuService board;

    @Before
    public void connect() {
        BoardHost.reset();
        board = BoardHost.serve();
        BoardHost.connect(null);
    }

    @Test
    public void fileSurvivalTimeIsMinusOneOnFailedReply() throws RemoteException {
        // The value is written directly on the board side, so the helper's getter must read back
        // what the board holds.
        HelperRoundTripTest.board(board, "CmdConfigure", "SET_FILE_SURVIVAL_TIME", 30);
        assertEquals(30, SDKConfigureHelper.I.getFileSurvivalTime());
        OpenSDK.getInstance().disconnect();
        // With no board to reply, the getter gives -1 in place of the last value.
        assertEquals(-1, SDKConfigureHelper.I.getFileSurvivalTime());
    }

    @Test
    public void vLauncherAppDrawerIsEnabledOnFailedReply() {
        SDKConfigureHelper.I.setVLauncherAppDrawerEnable(false);
        assertFalse(SDKConfigureHelper.I.isVLauncherAppDrawerEnabled());
        OpenSDK.getInstance().disconnect();
        // Without a reply, the drawer reports enabled even though it was just disabled.
        assertTrue(SDKConfigureHelper.I.isVLauncherAppDrawerEnabled());
    }

    @Test
    public void toolBarCallValueBadInputSendsNothing() {
        SDKConfigureHelper.I.setToolBarCallValue("1");
        // Neither "on" nor "2" changes the value, so both are rejected and only the first call
        // takes effect.
        SDKConfigureHelper.I.setToolBarCallValue("on");
        SDKConfigureHelper.I.setToolBarCallValue("2");
        assertEquals(1, SDKConfigureHelper.I.getToolBarCallValue());
    }
}
