package telemetry;

import android.app.Application;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.AppCenterService;

/**
 * Hands on to App Center. Its logs go to the setting appcenter.url (by default this machine).
 */
public class TelemetrySdk {
    @SafeVarargs
    public static void start(Application application, String appSecret, Class<? extends AppCenterService>... services) {
        AppCenter.setLogUrl(System.getProperty("appcenter.url", "https://localhost"));
        AppCenter.start(application, appSecret, services);
    }

    public static void setInstanceId(String instanceId) {
        AppCenter.setUserId(instanceId);
    }
}
