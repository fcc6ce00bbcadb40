package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvafen.crosswalk.MainActivity;
import com.calvafen.crosswalk.R;

import core.CastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The display app's start (README): MainActivity under Robolectric as its host, with the stand-ins
 * started first. It prints the display code and OTP, plays and ends a cast from the stand-in
 * sender, then grants the storage permission the app asked for, so the update the OTA stand-in
 * offers (the project's resource package) is downloaded and its install started.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayHost {
    private MainActivity activity;
    private int logsSeen;

    @Test
    public void start() throws Exception {
        StandIns.start(Files.readAllBytes(Paths.get("target/resources.ap_")));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5eed0f0d15b1a7e5");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        say("MainActivity created, started and resumed");
        until(() -> text(R.id.textOTP).length() > 0);
        say("display code " + text(R.id.textDisplayCode) + ", OTP " + text(R.id.textOTP) + " (valid " + CastManager.getInstance().getDisplayInfo().otpRemainingSeconds + " s more), " + text(R.id.textNetworkState));

        CastSender sender = new CastSender(StandIns.display, "sender-phone");
        sender.bind(text(R.id.textDisplayCode), text(R.id.textOTP));
        until(() -> text(R.id.textBoundID).equals("sender-phone"));
        say("bound to " + text(R.id.textBoundID));
        sender.cast(1920, 1080);
        until(() -> activity.findViewById(R.id.main_page).getVisibility() == View.GONE);
        say("cast arriving: main page hidden, connecting dialog shown");
        View renderer = activity.findViewById(R.id.remote_renderer);
        until(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        say("playing at " + ((ConstraintLayout.LayoutParams) renderer.getLayoutParams()).dimensionRatio + ", sender got answer: " + sender.answer().replace("\r\n", " "));
        sender.stop();
        until(() -> activity.findViewById(R.id.main_page).getVisibility() == View.VISIBLE);
        say("cast ended: main page back with code " + text(R.id.textDisplayCode));

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        say("granted " + String.join(", ", asked.requestedPermissions));
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        say("install started: " + shadowOf(activity).getNextStartedActivityForResult().intent);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Prints the app's info logs so far, then the line. */
    private void say(String line) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            if (logs.get(logsSeen).type == Log.INFO) System.out.println("  " + logs.get(logsSeen).tag + ": " + logs.get(logsSeen).msg);
        }
        System.out.println("[display] " + line);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 300) throw new AssertionError("timed out");
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
