/*
 * Runs the single screen of a cast receiver. It hands its video surface to CastManager, which
 * reports video size, main-page visibility and connecting state back through a listener. A socket
 * probe watches internet reachability. A connected report starts the cast connection and OTA
 * checks, while a disconnected report switches to the no-network page only after 30 seconds. While
 * the activity is resumed, CastManager updates refresh the display code, OTP countdown and bound
 * ID, but only when the main page is visible. A 15-minute idle timer shows an idle overlay, and
 * destroying the activity ends the whole process.
 */
package com.calvafen.crosswalk;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.Glide;
import com.calvafen.DisplayApplication;
import com.calvafen.crosswalk.helper.AnalyticsTracker;
import com.pelrotro.apirest.AnalyticsManager;
import com.pelrotro.apirest.CrashHandler;

import java.io.IOException;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.webrtc.SurfaceViewRenderer;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import core.CastManager;
import core.KeepAliveManager;
import core.OtaManager;
import core.Utils;
import device.DeviceModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;

public class MainActivity extends AppCompatActivity implements Observer {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * 15 minutes is 900000 ms, used as both the total and the tick interval of the idle
     * CountDownTimer, whose onTick does nothing.
     */
    private static final long IDLE_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(15);
    /**
     * Instance id returned by AnalyticsManager in onCreate; on models other than VBS100 it becomes
     * the CastManager device id.
     */
    private String displayCode = null;

    /**
     * Flipped by touches on the eye icon; when false, every display-code character after the first
     * three is rendered as X.
     */
    private boolean codeVisible = true;

    /**
     * Built lazily in showConnectingDialog and set to null after each dismiss, so the next show
     * inflates a fresh dialog.
     */
    private AlertDialog loadingDialog;

    /**
     * Drives the OTP countdown; it is cancelled when a new OTP arrives or the main page is hidden.
     */
    private ValueAnimator otpAnimator;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 30 s after each disconnected report and removed by any connected report in that
     * window, so short drops never leave the main page. When it runs it also dismisses the
     * connecting dialog, because no connection can complete offline.
     */
    private final Runnable noNetworkRunnable = new Runnable() {
        @Override
        public void run() {
            ((TextView) findViewById(R.id.textNetworkState)).setText(String.format("NetworkState: %s", "switchToNoNetwork"));
            // Each disconnected report posts another copy, so this drops any still-queued
            // duplicates once the switch has happened.
            mainHandler.removeCallbacks(this);
            Utils.logDebug(TAG, "switchToNoNetwork");
            findViewById(R.id.main_page).setVisibility(View.GONE);
            findViewById(R.id.main_no_network).setVisibility(View.VISIBLE);
            CastManager.getInstance().onNetworkLost();
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    };
    /**
     * Null when no idle countdown is running; restartIdleTimer cancels before creating, so at most
     * one timer is live.
     */
    private CountDownTimer idleTimer;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back sends the task to the background on key-down, and the key-up is consumed too.
        // Finishing would reach onDestroy, which calls System.exit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back sends the task to the background instead of finishing, once per press (on its
            // key-down; the key-up is consumed too). Finishing would reach onDestroy, which ends
            // the process.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Toast.makeText(MainActivity.this, R.string.main_go_background, Toast.LENGTH_LONG).show();
                moveTaskToBack(true);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OtaManager gets the first chance at every result; when it claims the request, super is
        // skipped.
        if (OtaManager.getInstance().handleActivityResult(this, requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint({"ClickableViewAccessibility", "HardwareIds", "CheckResult"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
            Initialize analytics SDK
         */
        AnalyticsManager.init(this, "store", "1.51.3", getResources().getString(R.string.app_name));

        /*
            Setup main layout
         */
        setContentView(R.layout.activity_main);

        /*
            Install the crash handler once
         */
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            // The default handler outlives activity recreation, so the instanceof check keeps a
            // second CrashHandler from being installed over the first.
            new CrashHandler(this, "storeProduction", "production", getResources().getString(R.string.app_name)).install();
        }

        /*
            Get Unique id of this device
         */
        this.displayCode = AnalyticsManager.getInstance().obtainInstanceId(getApplicationContext(), this::onSessionReady);

        /*
            Setup click action
         */
        findViewById(R.id.imageDisplayCodeEye).setOnTouchListener(this::onEyeTouch);
        // Only VBS100 shows the power icon, which runs the reboot command; on other models the
        // icon is removed from the layout.
        if (DeviceModel.current().equals(DeviceModel.Model.VBS100)) {
            findViewById(R.id.imagePower).setOnClickListener(MainActivity::rebootDevice);
        } else {
            findViewById(R.id.imagePower).setVisibility(View.GONE);
        }
        findViewById(R.id.layoutBound).setOnClickListener(MainActivity::onBoundLayoutClick);
        ((TextView) findViewById(R.id.textVersion)).setText("1.51.3");

        /*
            Set immersive mode
         */
        Utils.setImmersiveMode(this);

        /**
         * Setup main web rtc layout
         */
        remoteRenderer = findViewById(R.id.remote_renderer);
        remoteRenderer.setKeepScreenOn(true);
        // Listener callbacks are posted onto the UI thread with runOnUiThread, because each one
        // touches views.
        CastManager.getInstance().init(this, remoteRenderer, new CastManager.Listener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int rotation) {
                runOnUiThread(() -> applyAspectRatio(width, height));
            }

            @Override
            public void onMainPageVisibilityChanged(boolean visible) {
                runOnUiThread(() -> setMainPageVisible(visible));
            }

            @Override
            public void onConnectingChanged(boolean visible) {
                runOnUiThread(() -> showConnectingDialog(visible));
            }

            private void applyAspectRatio(int width, int height) {
                // For example, 1920×1080 gives "1920:1080"; Locale.ENGLISH keeps the digits ASCII
                // so ConstraintSet can parse the ratio.
                String ratio = String.format(Locale.ENGLISH, "%d:%d", width, height);

                ConstraintSet set = new ConstraintSet();
                // Clones the current constraints, changes only the renderer's dimension ratio, and
                // applies the set back to the same layout.
                set.clone((ConstraintLayout) findViewById(R.id.parentLayout));
                set.setDimensionRatio(remoteRenderer.getId(), ratio);
                set.applyTo((ConstraintLayout) findViewById(R.id.parentLayout));
            }

            private void setMainPageVisible(boolean visible) {
                View mainPage = findViewById(R.id.main_page);
                if (visible) {
                    mainPage.setVisibility(View.VISIBLE);
                    // Showing the main page starts the idle countdown and clears the last video
                    // frame from the renderer before CastManager is told.
                    restartIdleTimer();
                    if (remoteRenderer != null) {
                        remoteRenderer.clearImage();
                    }
                    CastManager.getInstance().onMainPageShown();
                } else {
                    mainPage.setVisibility(View.GONE);
                    cancelIdleTimer();
                    if (otpAnimator != null && otpAnimator.isRunning()) {
                        otpAnimator.cancel();
                        otpAnimator = null;
                    }
                }
                // The connecting dialog is always the inverse of main-page visibility: it is shown
                // while the page is hidden and dismissed when the page returns.
                onConnectingChanged(!visible);
            }

            private void showConnectingDialog(boolean visible) {
                if (visible) {
                    if (loadingDialog == null) {
                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = layoutInflater.inflate(R.layout.alert_dialog_image_view, null);
                        Glide.with(MainActivity.this).load(R.drawable.connecting).into((ImageView) layout.findViewById(R.id.image));
                        // Not cancelable, so the user can't close it. FLAG_NOT_FOCUSABLE keeps key
                        // input with the activity window, so Back still reaches dispatchKeyEvent.
                        loadingDialog = new AlertDialog.Builder(MainActivity.this).setCancelable(false).setView(layout).create();
                        loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                    loadingDialog.show();
                } else if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });

        /**
         * Watch internet connectivity
         */
        ReactiveNetwork.observeInternetConnectivity(InternetObservingSettings.builder().host("status-host.example").port(443).strategy(new SocketInternetObservingStrategy()).timeout(6000).build())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isConnected -> {
            String text;
            String ip = "";

            if (isConnected) {
                // Cancels a pending switch to the no-network page.
                mainHandler.removeCallbacks(noNetworkRunnable);

                ip = Utils.getIpAddress();

                Utils.logInfo(TAG, "isConnected, IP: " + ip);

                // Shows the main page and connects only when nothing is streaming, so a reconnect
                // report never interrupts an ongoing cast.
                if (!CastManager.getInstance().isStreaming()) {
                    MainActivity.this.findViewById(R.id.main_page).setVisibility(View.VISIBLE);
                    MainActivity.this.findViewById(R.id.main_no_network).setVisibility(View.GONE);

                    CastManager.getInstance().connect();
                }

                // The device id is the hardware serial on VBS100 and displayCode on other models.
                if (DeviceModel.current().equals(DeviceModel.Model.VBS100)) {
                    CastManager.getInstance().setDeviceId(Build.SERIAL);
                } else {
                    CastManager.getInstance().setDeviceId(displayCode);
                }

                // OTA prepare and the update check run again on every connected report, not just
                // the first one.
                OtaManager.getInstance().prepare(MainActivity.this, () -> {
                });

                OtaManager.getInstance().checkUpdate();
            } else {
                Utils.logDebug(TAG, "not isConnected");
                // 30 * 1000 gives a 30 s grace period before noNetworkRunnable switches pages.
                mainHandler.postDelayed(noNetworkRunnable, 30 * 1000);
            }

            text = isConnected ? "Connected, IP: " + ip : "Disconnected";
            text = "NetworkState: " + text;

            ((TextView) MainActivity.this.findViewById(R.id.textNetworkState)).setText(text);
        });

        // Registered here and unregistered in onDestroy, so the registration spans the whole
        // activity lifetime.
        KeepAliveManager.getInstance().register(this);

        // Observed with this activity as the lifecycle owner; only true values produce the
        // reconnecting toast.
        CastManager.getInstance().getDisplayReconnecting().observe(this, isReconnect -> {
            if (isReconnect) {
                Utils.showToast(MainActivity.this, "reconnecting display service...");
            }
        });

        CastManager.getInstance().getInstanceReconnecting().observe(this, isReconnect -> {
            if (isReconnect) {
                Utils.showToast(MainActivity.this, "reconnecting instance service...");
            }
        });
    }

    /**
     * Uses the first session result as the tracker id, sends the open-app event, then reports
     * startup on a new thread so the upload stays off the caller's thread.
     */
    private void onSessionReady(boolean isSuccess, String[] results) {
        /*
            Initialize analytics tracker
         */
        AnalyticsTracker.getInstance().initialize(getApplication(), results[0]);

        AnalyticsTracker.getInstance().sendOpenApp();

        /*
            API Rest:
            Add count of opening app
         */
        new Thread(() -> reportStartup()).start();
    }

    /**
     * Records the version and bumps the startup count before uploading, so a single upload carries
     * both changes.
     */
    private void reportStartup() {
        AnalyticsManager.getInstance().updateVersionHistory();
        AnalyticsManager.getInstance().increaseCount("StartupCount");
        AnalyticsManager.getInstance().upload(getApplicationContext());
    }

    /**
     * Flips the mask state and redraws the code from CastManager's current info. Returning false
     * leaves the event unconsumed.
     */
    private boolean onEyeTouch(View view, MotionEvent event) {
        codeVisible = !codeVisible;

        ImageView iv = (ImageView) view;
        if (codeVisible) {
            iv.setImageResource(R.drawable.ic_image_eye_open);
            AnalyticsTracker.getInstance().sendUnmaskDisplayCode();
        } else {
            iv.setImageResource(R.drawable.ic_image_eye_close);
            AnalyticsTracker.getInstance().sendMaskDisplayCode();
        }

        /*
            Refresh the displayCode
         */
        updateDisplayCode(CastManager.getInstance().getDisplayInfo());

        return false;
    }

    private static void rebootDevice(View view) {
        try {
            Runtime.getRuntime().exec("reboot");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void onBoundLayoutClick(View v) {
        CastManager.getInstance().onBoundClicked();
    }

    @Override
    protected void onDestroy() {

        // The dialog is dismissed before its window goes away. The managers are released and the
        // close event is sent before System.exit ends the process.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        CastManager.getInstance().release();

        OtaManager.getInstance().release(this);

        KeepAliveManager.getInstance().unregister(this);

        AnalyticsTracker.getInstance().sendCloseApp();

        super.onDestroy();
        System.exit(0);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removed here and re-added in onResume, so update() only runs while the activity is
        // resumed.
        CastManager.getInstance().deleteObserver(this);

        CastManager.getInstance().pause();
        DisplayApplication.onActivityPaused();

        sendUsageState("onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (OtaManager.getInstance().handlePermissionsResult(this, requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        CastManager.getInstance().addObserver(this);

        CastManager.getInstance().resume();

        DisplayApplication.onActivityResumed();

        sendUsageState("onResume");

        // Volume keys adjust the voice-call stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // OTA preparation also runs on every start, independently of the connectivity reports.
        OtaManager.getInstance().prepare(this, () -> {
        });

        // The idle countdown resumes only if the main page is showing; onStop cancels it, so it
        // never runs while the activity is stopped.
        if (findViewById(R.id.main_page).getVisibility() == View.VISIBLE) {
            restartIdleTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        cancelIdleTimer();
    }

    /**
     * Sends an explicit service intent to the agent package, carrying this app's package name and
     * the lifecycle state string.
     */
    private void sendUsageState(String state) {
        final Intent intent = new Intent();
        intent.setAction("com.pelrotro.dmagent.action.USAGE_APP_STATE");
        intent.setPackage("com.pelrotro.dmagent");
        intent.putExtra("app", getPackageName());
        intent.putExtra("state", state);
        startService(intent);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Any touch or key while nothing is streaming restarts the 15-minute countdown; because
        // cancelIdleTimer hides the overlay first, the touch also dismisses an idle screen.
        if (!CastManager.getInstance().isStreaming()) {
            restartIdleTimer();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Immersive mode is reapplied each time the window regains focus.
            Utils.setImmersiveMode(this);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Only logs the current orientation; the layout is not changed here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Utils.logInfo("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Utils.logInfo("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only CastManager notifications trigger a refresh, and the refresh is moved onto the UI
        // thread.
        if (o instanceof CastManager) {
            runOnUiThread(this::refreshDisplay);
        }
    }

    private void refreshDisplay() {
        View mainPage = findViewById(R.id.main_page);
        // Skips the refresh while the main page is hidden, for example during streaming or when
        // offline.
        if (mainPage.getVisibility() != View.VISIBLE) return;

        CastManager.DisplayInfo displayInfo = CastManager.getInstance().getDisplayInfo();

        updateDisplayCode(displayInfo);
        updateOtp(displayInfo);
        updateBoundId(displayInfo);
    }

    private void updateDisplayCode(CastManager.DisplayInfo displayInfo) {
        TextView textDisplayCode = findViewById(R.id.textDisplayCode);

        if (textDisplayCode != null) {
            StringBuilder builder = new StringBuilder();
            // A dash goes before every third character after the first. For example, "123456789"
            // becomes "123-456-789", or "123-XXX-XXX" when masked.
            for (int i = 0; i < displayInfo.displayCode.length(); i++) {
                if (i % 3 == 0 && !builder.toString().isEmpty()) {
                    builder.append("-");
                }
                if (codeVisible || i < 3) {
                    builder.append(displayInfo.displayCode.charAt(i));
                } else {
                    builder.append("X");
                }
            }
            textDisplayCode.setText(builder.toString());
        }
    }

    private void updateOtp(CastManager.DisplayInfo displayInfo) {
        TextView textOTP = findViewById(R.id.textOTP);
        if (textOTP != null) {
            // The flag is cleared here, so the countdown restarts once per new OTP rather than on
            // every refresh.
            if (displayInfo.otpChanged) {
                displayInfo.otpChanged = false;
                startOtpCountdown(displayInfo.otpRemainingSeconds);
                textOTP.setText(displayInfo.otp);
            }
        }

        TextView textOTPFail = findViewById(R.id.textOTPFail);

        if (null != textOTPFail) {
            // An OTP of "-" shows the failure text; any other value hides it with INVISIBLE, so
            // the layout keeps its space.
            if (displayInfo.otp.equals("-")) {
                textOTPFail.setVisibility(View.VISIBLE);
            } else {
                textOTPFail.setVisibility(View.INVISIBLE);
            }
        }
    }


    private void updateBoundId(CastManager.DisplayInfo displayInfo) {
        TextView textBoundID = findViewById(R.id.textBoundID);
        if (textBoundID != null) {
            // Only show the bound ID if it's not empty
            if (!displayInfo.boundId.equals("")) {
                findViewById(R.id.layoutBound).setVisibility(View.VISIBLE);
                textBoundID.setText(displayInfo.boundId);
            } else {
                findViewById(R.id.layoutBound).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void startOtpCountdown(int seconds) {

        // Any running countdown is cancelled first, so two animators never update the same views.
        if (otpAnimator != null && otpAnimator.isRunning()) {
            otpAnimator.cancel();
            otpAnimator = null;
        }

        // Counts 1000 down to 0 over 30 s, starting at fraction 1 - seconds/30. For example, 12 s
        // left gives 0.6, so the countdown starts at 400.
        otpAnimator = ValueAnimator.ofInt(1000, 0);
        otpAnimator.setDuration(TimeUnit.SECONDS.toMillis(30));
        otpAnimator.setCurrentFraction(1.0f - seconds / 30.0f);
        otpAnimator.setInterpolator(new LinearInterpolator());
        otpAnimator.addUpdateListener(this::onCountdownTick);
        otpAnimator.start();
    }

    private void onCountdownTick(ValueAnimator animator) {
        // The text shows whole seconds as value*30/1000, so 400 shows 12. The progress bar gets
        // the raw value, from 1000 down to 0.
        int value = 1000; // set default value
        if (animator.getAnimatedValue() != null) {
            value = (int) animator.getAnimatedValue();
        }
        ((TextView) findViewById(R.id.progress_text)).setText(String.valueOf(value * 30 / 1000));
        ((ProgressBar) findViewById(R.id.progress_countdown)).setProgress(value);
    }

    /**
     * cancelIdleTimer also hides the idle overlay. The new timer shows the overlay only after a
     * full 15 minutes without a restart or cancel.
     */
    private void restartIdleTimer() {
        cancelIdleTimer();

        Utils.logDebug(TAG, "rebuildCountDownTimer");

        idleTimer = new CountDownTimer(IDLE_TIMEOUT_MS, IDLE_TIMEOUT_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // ignore
            }

            @Override
            public void onFinish() {
                Utils.logDebug(TAG, "CountDownTimer.onFinish()");

                findViewById(R.id.idleLayout).setVisibility(View.VISIBLE);
            }
        }.start();
    }

    private void cancelIdleTimer() {
        Utils.logDebug(TAG, "cancelCountDownTimer");

        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }

        // Hiding the overlay here means every restart or cancel also clears an idle screen already
        // showing.
        findViewById(R.id.idleLayout).setVisibility(View.INVISIBLE);
    }

    /**
     * A static nested receiver, so it can be created without an activity instance; it forwards
     * each alarm to OtaManager.
     */
    public static class AppAlarmOTA extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.logDebug(TAG, "AppAlarmOTA onReceive");

            OtaManager.getInstance().onAlarm();
        }
    }

    /**
     * Set in onCreate and handed to CastManager; it is kept on screen by setKeepScreenOn, and its
     * last frame is cleared whenever the main page returns.
     */
    private SurfaceViewRenderer remoteRenderer;
}
