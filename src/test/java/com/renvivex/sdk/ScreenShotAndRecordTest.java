package com.renvivex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.os.SystemProperties;

import com.renvivex.mcuservice.McuService;
import com.renvivex.sdk.interfaces.ISDKPictureHelper.SDKSolution;
import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import java.io.File;

/**
 * An Amlogic-captured (ro.hardware mlg), HiSilicon (ro.board.platform hi*) board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenShotAndRecordTest {
    private McuService board;

    @Before
    public void connect() {
        // These properties are set before the board is served and connected, ahead of any helper
        // call in the tests.
        SystemProperties.set("ro.board.platform", "hi3751v");
        SystemProperties.set("ro.hardware", "mlg");
        BoardHost.reset();
        board = BoardHost.serve();
        BoardHost.connect(null);
    }

    @Test
    public void fourThreeSourceIsPillarboxed() throws RemoteException {
        SDKSourceHelper.I.changeSource(SDKSourceItem.HDMI1);
        SDKPictureHelper.I.setSolution(SDKSolution.SOLUTION_4_3);
        HelperRoundTripTest.board(board, "CmdPicture", "SET_SOLUTION_4X3_SUPPORTED", "HDMI1", true);
        Bitmap shot = SDKSystemHelper.I.getScreenShot(BoardHost.app(), false);
        assertEquals(1920, shot.getWidth());
        assertEquals(1080, shot.getHeight());
        // A 4:3 picture at 1080 high is 1080*4/3 = 1440 wide, centred on 1920 at (1920-1440)/2 =
        // 240. Robolectric's bitmap description records that draw.
        assertTrue(shadowOf(shot).getDescription().contains("at (240.0,0.0) with height=1080.0 and width=1440.0"));
    }

    @Test
    public void widerCaptureIsScaledTo1080p() {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setRealWidth(3840);
        display.setRealHeight(2160);
        // The real size of 3840x2160 makes the capture at least that large, so the 1920x1080
        // result means it was scaled down by half each way.
        Bitmap shot = new SDKSnapshotHelper(BoardHost.app()).getScreenShot(BoardHost.app());
        assertEquals(1920, shot.getWidth());
        assertEquals(1080, shot.getHeight());
    }

    @Test
    public void secondStartRecordThrows() {
        SDKSystemHelper.I.startRecordScreen();
        try {
            assertThrows(RuntimeException.class, SDKSystemHelper.I::startRecordScreen);
        } finally {
            // Recording is stopped in finally because SDKSystemHelper.I is shared by every test,
            // and a recording left running would make later starts throw.
            SDKSystemHelper.I.finishRecordScreen();
        }
    }

    @Test
    public void mediaRecordsScreenToFile() throws InterruptedException {
        File file = new File(BoardHost.app().getFilesDir(), "screen.yuv");
        assertTrue(SDKMediaHelper.I.startScreenRecord(file.getPath()));
        // Waits at most 300 × 10 ms = 3 s for the first bytes to reach the file.
        for (int i = 0; i < 300 && file.length() == 0; i++) {
            Thread.sleep(10);
        }
        SDKMediaHelper.I.stopScreenRecord();
        assertFalse(SDKMediaHelper.I.isScreenRecording());
        assertTrue(file.length() > 0);
        // The length must be a whole number of 262144-byte (256 KiB) blocks.
        assertEquals(0, file.length() % (256 * 1024));
    }
}
