package common;

/**
 * The analytics kept for an instance, serialized by DefaultAnalytics.serializeInfo.
 */
public class AnalyticsInfo {
    public String currentVersion;
    public String updateHistory;
    public int startupCount;
    public int exceptionCount;
    public String installPlatform;
    public String deployChannel;
    public String appName;
}
