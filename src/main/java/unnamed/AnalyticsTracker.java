/*
 * Sends Google Analytics events and screen views through trackers cached per TrackerType in a
 * static map. getTracker builds a tracker the first time a type is asked for. It sets verbose
 * logging and a 1800-second local dispatch period on the shared GoogleAnalytics instance, creates
 * the tracker from the property id in a string resource, and turns on exception reporting and
 * automatic activity tracking, with advertising-ID collection off. Both send methods use
 * GLOBAL_TRACKER.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import it.ixdevex.jol.R;

import java.util.HashMap;
import java.util.Locale;

public class AnalyticsTracker {

    /**
     * getTracker fills this map lazily and never removes entries, so each type keeps its first
     * tracker for the life of the class.
     */
    static HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

    public static void sendEvent(Context context, String category, String action, String label) {

        Tracker t = getTracker(context, TrackerType.GLOBAL_TRACKER);

        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());

    }

    public static void sendScreenView(Context context, String version, String screenName) {

        Tracker t = getTracker(context, TrackerType.GLOBAL_TRACKER);

        // These values are set on the shared tracker itself, so they stay for later hits too,
        // including events sent by sendEvent.
        t.setAppName("ExplorMI360");
        t.setAppVersion(version);

        // Locale.toString gives a form such as "it_IT", which is refreshed here on every screen
        // view.
        String lang = Locale.getDefault().toString();
        t.setLanguage(lang);

        t.setScreenName(screenName);

        t.send(new HitBuilders.AppViewBuilder().build());
    }

    public static Tracker getTracker(Context context, TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            Tracker t = analytics.newTracker(context.getString(R.string.analitics_code));

            // The period is in seconds, so queued hits are sent automatically every 30 minutes.
            analytics.setLocalDispatchPeriod(1800);

            t.enableExceptionReporting(true);
            t.enableAdvertisingIdCollection(false);
            t.enableAutoActivityTracking(true);
            String lang = Locale.getDefault().toString();
            t.setLanguage(lang);

            trackers.put(trackerId, t);

        }
        // After the first call for a type, the cached tracker comes back unchanged and the setup
        // above does not run again.
        return trackers.get(trackerId);
    }

}
