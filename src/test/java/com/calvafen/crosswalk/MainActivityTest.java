package com.calvafen.crosswalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;

import core.CastManager;
import http.HttpRequestManager;
import io.reactivex.schedulers.Schedulers;
import standin.CastSender;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final byte[] PACKAGE = "update package 1.51.4".getBytes();
    private MainActivity activity;

    @Before
    public void startStandIns() throws Exception {
        StandIns.start(PACKAGE);
    }

    /** Ends the connectivity checks of this test's activity, which is never destroyed. */
    @After
    public void restartSchedulers() {
        // Restarting the schedulers gives the next test working scheduler threads after the
        // shutdown has stopped this test's periodic work.
        Schedulers.shutdown();
        Schedulers.start();
    }

    private MainActivity start() throws Exception {
        // A fixed ANDROID_ID gives the app the same device identity in every test run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5eed0f0d15b1a7e5");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-empty OTP means registration has completed and the page is ready to test.
        until(() -> text(R.id.textOTP).length() > 0);
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper, with time, until done (the app's HTTP and checks run on other threads). */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // There are at most 300 rounds, each sleeping 30 ms of real time and advancing the looper
        // by 100 ms. The wait therefore fails after about 9 s real time, or 30 s of looper time.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300);
            Thread.sleep(30);
            idle(Duration.ofMillis(100));
        }
    }

    @Test
    public void showsCodeAndOtpAfterRegistering() throws Exception {
        start();
        // Expected formats are three groups of three digits, such as 123-456-789, and an OTP of
        // exactly six digits.
        assertTrue(text(R.id.textDisplayCode).matches("\\d{3}-\\d{3}-\\d{3}"));
        assertTrue(text(R.id.textOTP).matches("\\d{6}"));
        assertEquals(View.INVISIBLE, visibility(R.id.textOTPFail));
        assertTrue(text(R.id.textNetworkState).startsWith("NetworkState: Connected, IP: "));
    }

    @Test
    public void eyeMasksAndShowsCode() throws Exception {
        start();
        String code = text(R.id.textDisplayCode);
        ImageView eye = activity.findViewById(R.id.imageDisplayCodeEye);
        // Pressing the eye masks all but the first group and swaps the icon; releasing it shows
        // the full code again.
        eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // For example, 123-456-789 is shown as 123-XXX-XXX while the eye is held.
        assertEquals(code.substring(0, 3) + "-XXX-XXX", text(R.id.textDisplayCode));
        assertEquals(R.drawable.ic_image_eye_close, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(code, text(R.id.textDisplayCode));
    }

    @Test
    public void castHidesPageAtStreamRatioAndItsEndBringsPageBack() throws Exception {
        start();
        CastSender sender = new CastSender(StandIns.display, "phone-1");
        // The sender binds with the code and OTP the screen shows, and the board then shows the
        // sender's name as its bound ID.
        sender.bind(text(R.id.textDisplayCode), text(R.id.textOTP));
        until(() -> text(R.id.textBoundID).equals("phone-1"));
        // A 1280x720 stream must set the renderer's constraint ratio to "1280:720" once the main
        // page is hidden.
        sender.cast(1280, 720);
        until(() -> visibility(R.id.main_page) == View.GONE);
        View renderer = activity.findViewById(R.id.remote_renderer);
        until(() -> "1280:720".equals(((ConstraintLayout.LayoutParams) renderer.getLayoutParams()).dimensionRatio));
        // The answer is read only after the latest alert dialog has been dismissed.
        until(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The board's SDP answer must contain a receive-only video section.
        assertTrue(sender.answer().contains("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=recvonly"));
        // Stopping the cast must bring the main page back and leave CastManager reporting no
        // stream.
        sender.stop();
        until(() -> visibility(R.id.main_page) == View.VISIBLE);
        assertTrue(!CastManager.getInstance().isStreaming());
    }

    @Test
    public void clickOnBoundSenderUnbindsIt() throws Exception {
        start();
        new CastSender(StandIns.display, "phone-2").bind(text(R.id.textDisplayCode), text(R.id.textOTP));
        until(() -> visibility(R.id.layoutBound) == View.VISIBLE);
        // Clicking the bound layout unbinds the sender, which hides that layout again.
        activity.findViewById(R.id.layoutBound).performClick();
        until(() -> visibility(R.id.layoutBound) == View.INVISIBLE);
    }

    @Test
    public void noNetworkScreenAfter30sOfflineUnlessReconnected() throws Exception {
        start();
        StandIns.status.stop();
        until(() -> text(R.id.textNetworkState).equals("NetworkState: Disconnected"));
        // Twenty-nine seconds is one short of the 30 s limit. Reconnecting at that point must
        // cancel the no-network screen, which is checked after another full 30 s.
        idle(Duration.ofSeconds(29));
        StandIns.status.start();
        until(() -> text(R.id.textNetworkState).startsWith("NetworkState: Connected"));
        idle(Duration.ofSeconds(30));
        assertEquals(View.GONE, visibility(R.id.main_no_network));
        StandIns.status.stop();
        until(() -> text(R.id.textNetworkState).equals("NetworkState: Disconnected"));
        // A full 30 s offline brings up the no-network screen in place of the main page.
        idle(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, visibility(R.id.main_no_network));
        assertEquals(View.GONE, visibility(R.id.main_page));
        StandIns.status.start();
        // Reconnecting while that screen is up restores the main page.
        until(() -> visibility(R.id.main_page) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.main_no_network));
    }

    @Test
    public void idleOverlayAfter15MinutesUntilTouched() throws Exception {
        start();
        // This touch restarts the idle timer, so the 15 minutes count from here.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // One second short of 15 minutes, the overlay is still hidden; the next second reaches the
        // limit.
        idle(Duration.ofMinutes(15).minusSeconds(1));
        assertEquals(View.INVISIBLE, visibility(R.id.idleLayout));
        idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, visibility(R.id.idleLayout));
        // Any touch dismisses the overlay at once.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.INVISIBLE, visibility(R.id.idleLayout));
    }

    @Test
    public void newerVersionIsDownloadedAndItsInstallStarted() throws Exception {
        // Write permission is granted so the download can save the APK to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        // The install is started for a result, so the test waits for that pending intent.
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The package is handed to the installer as a content URI, not as a file path.
        assertEquals("content://com.calvafen.crosswalk.files/downloads/crosswalk-15104.apk", install.getData().toString());
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/crosswalk-15104.apk");
        assertTrue(Arrays.equals(PACKAGE, Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void backMovesTaskToBackground() throws Exception {
        start();
        // The back key is consumed (dispatchKeyEvent returns true), the task moves to the
        // background and a toast explains this.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals(activity.getString(R.string.main_go_background), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void responsesWithoutBodyKeepTheirStatus() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            // The reply status is taken from the path, so "/204" answers 204. A length of -1 sends
            // the headers with no body.
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().substring(1)), -1);
            exchange.close();
        });
        server.start();
        try {
            String[] codes = new String[2];
            String url = "https://localhost:" + server.getAddress().getPort() + "/";
            // Each callback stores its status code as a string in its own slot, and the wait ends
            // when both slots are filled.
            HttpRequestManager.getInstance().delete(url + "204", "", (response, code) -> codes[0] = code);
            HttpRequestManager.getInstance().get(url + "404", "", (response, code) -> codes[1] = code);
            until(() -> codes[0] != null && codes[1] != null);
            // Both codes must arrive unchanged even though neither response has a body.
            assertEquals("[204, 404]", Arrays.toString(codes));
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }
}
