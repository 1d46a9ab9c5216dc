/*
 * AppLog wraps a single static Google Analytics tracker for events and screen views. init must run
 * first with a non-null tracking id; until then every send is silently skipped. Later init calls
 * leave the first tracker in place.
 */
package com.telratro.mediadroid.util;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class AppLog {
    public static void init(Application application, String trackingId) {
        if (tracker == null && trackingId != null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);
            // Turns on automatic activity reports for the application, and activity tracking and
            // exception reporting for the tracker.
            analytics.enableAutoActivityReports(application);

            tracker = analytics.newTracker(trackingId);
            tracker.enableAutoActivityTracking(true);
            tracker.enableExceptionReporting(true);
        }
    }

    public static void sendEvent(String category, String action) {
        if (tracker != null) {
            Map<String, String> event = new HitBuilders.EventBuilder(category, action).build();
            tracker.send(event);
        }
    }

    public static void sendScreen(String screen) {
        if (tracker != null) {
            Map<String, String> params = new HitBuilders.ScreenViewBuilder().build();
            // The screen name is set on the tracker itself, so it also stays on later hits until
            // it is changed.
            tracker.setScreenName(screen);
            tracker.send(params);
        }
    }

    public static void trackFragment(Fragment fragment) {
        // The fully qualified class name serves as the screen name.
        String fragmentName = fragment.getClass().getName();
        sendScreen(fragmentName);
    }

    private static Tracker tracker;
}
