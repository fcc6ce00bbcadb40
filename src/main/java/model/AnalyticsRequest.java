package model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

/**
 * Body of the register and update calls; Gson writes its fields as they are named here.
 */
public class AnalyticsRequest {
    final String instanceId;
    final String version;
    final JsonObject hardwareInfo;
    final JsonObject analytics;
    final String platform;

    public AnalyticsRequest(String instanceId, String version, JSONObject hardwareInfo, JSONObject analytics, String platform) {
        this.instanceId = instanceId;
        this.version = version;
        this.hardwareInfo = JsonParser.parseString(hardwareInfo.toString()).getAsJsonObject();
        this.analytics = JsonParser.parseString(analytics.toString()).getAsJsonObject();
        this.platform = platform;
    }
}
