// Stand-in for Google Play services' GoogleAnalytics: makes Trackers whose hits are only logged (android.util.Log),
// never sent.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class GoogleAnalytics {

    private static final String TAG = "GoogleAnalytics";

    private final Logger logger = new Logger();
    private int localDispatchPeriod = 1800;

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("null context");
        }
        // This gives a new instance on each call, unlike Play services, which returns one shared
        // instance.
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Seconds between dispatches; kept only, since nothing is dispatched.
     */
    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }

    void log(Map<String, String> hit) {
        if (logger.getLogLevel() <= Logger.LogLevel.INFO) {
            Log.i(TAG, "hit (dispatch every " + localDispatchPeriod + " s, not sent): " + hit);
        }
    }
}
