/*
 * Replaces the analytics library's trackEvent with a Robolectric shadow. The shadow records each
 * event as its name plus the Gson JSON of its properties. The test sets three identifiers on the
 * tracker, sends one event, and checks that the recorded event carries all three.
 */
package com.calvafen.crosswalk.helper;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.analytics.EventProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsTrackerTest.TrackedEvents.class)
public class AnalyticsTrackerTest {
    /** App Center's event call, recording each event with its properties. */
    @Implements(Analytics.class)
    public static class TrackedEvents {
        /**
         * The list is static and so kept across tests in this class; the test reads only the last
         * entry, so earlier entries don't affect it.
         */
        static final List<String> sent = new ArrayList<>();

        @Implementation
        protected static void trackEvent(String name, EventProperties properties) {
            sent.add(name + " " + new Gson().toJson(properties));
        }
    }

    @Test
    public void eventsCarryTheIdentifiersSet() {
        AnalyticsTracker.getInstance().setIdentifiers("instance-1", "client-1", "allowed-1");
        AnalyticsTracker.getInstance().sendStreamPlayed();
        // The last entry is the event just sent, and its name is followed by a space and the JSON
        // of its properties.
        String event = TrackedEvents.sent.get(TrackedEvents.sent.size() - 1);
        assertTrue(event, event.startsWith("streamPlayed ") && event.contains("instance-1") && event.contains("client-1") && event.contains("allowed-1"));
    }
}
