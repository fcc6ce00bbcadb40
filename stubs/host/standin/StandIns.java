package standin;

import testsupport.AnalyticsStandIn;
import testsupport.NativeSettings;

/**
 * Starts, once per JVM, the stand-ins the display app reaches on this machine (display-control, OTA
 * and analytics servers, status host) and points DotComURL's values at them.
 */
public class StandIns {
    public static final int NEWER_VERSION = 15104;
    public static DisplayControlServer display;
    public static OtaServer ota;
    public static StatusHost status;

    public static synchronized void start(byte[] updatePackage) throws Exception {
        if (display != null) return;
        display = new DisplayControlServer();
        ota = new OtaServer(NEWER_VERSION, updatePackage);
        status = new StatusHost();
        status.start();
        AnalyticsStandIn.get();
        NativeSettings.set(0, ota.url("/version"));
        NativeSettings.set(1, "[{\"urls\":\"turn:localhost:3478\",\"username\":\"display\",\"credential\":\"display\"}]");
        NativeSettings.set(2, display.url("/mapping"));
        NativeSettings.set(3, display.url("/signal"));
        NativeSettings.set(4, display.url("/register"));
    }
}
