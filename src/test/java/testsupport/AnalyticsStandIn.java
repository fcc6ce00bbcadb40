package testsupport;

import com.pelrotro.apirest.AnalyticsManager;
import com.pelrotro.apirest.SQLiteCipherHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;

import standin.AnalyticsServer;

/** The analytics stand-in that the setting analytics.url points at, one address per JVM. */
public final class AnalyticsStandIn {
    private static AnalyticsServer server;

    /** Starts it if it is not running (empty, on the JVM's address once one was taken). */
    public static synchronized AnalyticsServer get() throws IOException {
        if (server == null) {
            String url = System.getProperty("analytics.url");
            server = new AnalyticsServer(url == null ? 0 : URI.create(url).getPort());
            System.setProperty("analytics.url", server.url());
        }
        return server;
    }

    public static synchronized void stop() {
        if (server != null) server.stop();
        server = null;
    }

    /**
     * Drops the analytics library's singletons (AnalyticsManager's and SQLiteCipherHelper's), as a
     * new process of the app starts without them; the tests' JVM keeps them otherwise.
     */
    public static void newProcess() throws ReflectiveOperationException {
        for (Class<?> c : new Class<?>[]{AnalyticsManager.class, SQLiteCipherHelper.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
