package com.pelrotro.apirest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AnalyticsServer;
import testsupport.AnalyticsStandIn;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private Application app;
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Before
    public void setUp() throws Exception {
        AnalyticsStandIn.get();
        app = RuntimeEnvironment.getApplication();
        // "%016x" pads the random long to 16 lowercase hex digits; for example, 255 gives
        // 00000000000000ff.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, String.format("%016x", new Random().nextLong()));
        // Both CrashHandler and the crash test replace the default handler, so the original is
        // saved here and restored after each test.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    /** One start of the app in a new process, running the analytics as MainActivity does. */
    private String start(String version) throws Exception {
        AnalyticsStandIn.newProcess();
        AnalyticsManager.init(app, "store", version, "Display");
        // The check stops a second start in the same test from installing another CrashHandler
        // over the first.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            new CrashHandler(app, "storeProduction", "production", "Display").install();
        }
        String[] id = new String[1];
        // The ID arrives in a callback on the main looper, so await must run the looper until it
        // is set.
        AnalyticsManager.getInstance().obtainInstanceId(app, (success, results) -> id[0] = results[0]);
        await(() -> id[0] != null);
        AnalyticsManager.getInstance().updateVersionHistory();
        AnalyticsManager.getInstance().increaseCount("StartupCount");
        AnalyticsManager.getInstance().upload(app);
        return id[0];
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // There are at most 500 rounds of 20 ms, about 10 s. idle() runs only tasks already due,
        // without moving the clock.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The final assert turns a timeout into a test failure.
        assertTrue(done.getAsBoolean());
    }

    private static ContentValues row() {
        return SQLiteCipherHelper.getInstance().queryAll();
    }

    private static JSONObject analytics() throws Exception {
        return new JSONObject(row().getAsString("Analytics"));
    }

    private static void awaitHeld(String id, String key, int value) throws Exception {
        AnalyticsServer server = AnalyticsStandIn.get();
        await(() -> {
            JsonObject held = server.held(id);
            // held(id) is null until the server has the instance, and the check waits for the key
            // to reach the exact value.
            return held != null && held.getAsJsonObject("analytics").get(key).getAsInt() == value;
        });
    }

    @Test
    public void startsRegisterOnceThenCount() throws Exception {
        String id = start("1.51.3");
        // DataSend records whether the last upload reached the server.
        assertEquals("Succeeded", row().getAsString("DataSend"));
        awaitHeld(id, "StartupCount", 1);

        // A second start must reuse the stored ID, raise the count to 2, and still leave only one
        // row in the instance table.
        assertEquals(id, start("1.51.3"));
        assertEquals(2, analytics().getInt("StartupCount"));
        awaitHeld(id, "StartupCount", 2);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("myViewBoard.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "vBoardInstanceInfo"));
        db.close();
    }

    @Test
    public void newVersionIsAppendedToHistoryOnce() throws Exception {
        start("1.51.3");
        start("1.52.0");
        start("1.52.0");
        // The history is space separated, and 1.52.0 is appended once even though it started
        // twice.
        assertEquals("1.51.3 1.52.0", analytics().getString("UpdateHistory"));
        assertEquals("1.52.0", analytics().getString("CurrentVersion"));
    }

    @Test
    public void serverFailureLeavesFailedAndIsResentNextStart() throws Exception {
        // With the server stopped, the upload fails and DataSend becomes "Failed".
        AnalyticsStandIn.stop();
        String id = start("1.51.3");
        assertEquals("Failed", row().getAsString("DataSend"));

        AnalyticsStandIn.get();
        start("1.51.3");
        assertEquals("Succeeded", row().getAsString("DataSend"));
        // The server ends up with a count of 2, so the failed start's data was sent along with the
        // second start.
        awaitHeld(id, "StartupCount", 2);
    }

    @Test
    public void crashRaisesExceptionCountAndIsHandedOn() throws Exception {
        Throwable[] handed = new Throwable[1];
        // This handler is set before start(), and the crash must still reach it after CrashHandler
        // is installed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed[0] = e);
        String id = start("1.51.3");
        awaitHeld(id, "StartupCount", 1);
        RuntimeException crash = new IllegalStateException("crash");
        // An exception escaping a new thread goes to the default handler, and join waits for that
        // to finish.
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        thread.join();
        // The local count is raised before the crash is passed on, and the upload then brings the
        // server to the same count.
        assertEquals(1, analytics().getInt("ExceptionCount"));
        assertSame(crash, handed[0]);
        awaitHeld(id, "ExceptionCount", 1);
    }
}
