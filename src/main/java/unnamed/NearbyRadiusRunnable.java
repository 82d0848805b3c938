/*
 * Animates a pulsing circle around a fixed user position by growing its radius each tick and
 * rescheduling itself.
 */
package unnamed;

import android.os.Handler;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

public class NearbyRadiusRunnable implements Runnable {
    final ShowNearbyActivity activity;
    public NearbyRadiusRunnable(ShowNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ShowNearbyActivity.userPositionFixed && activity.userCircle != null) {
            // Example: with the default limit of 2, the radius grows by 20 from 10 and passes 2000
            // after 100 ticks (2010), then snaps back to 10; at 250 ms a tick, one cycle takes
            // about 25 seconds.
            activity.userCircle.setRadius(activity.userCircle.getRadius() + 20);
            int limitKm = ShowNearbyActivity.getPrefs(activity).getInt("NEARBY_EVENTS_SEARCH_DISTANCE_PARAM", 2);
            if (activity.userCircle.getRadius() > (limitKm * 1000))
                activity.userCircle.setRadius(10);
            // Rescheduling happens only inside the check, so clearing userPositionFixed or the
            // circle stops the loop at the next tick.
            new Handler().postDelayed(ShowNearbyActivity.getRadiusPulseTask(activity), 250);
        }
    }
}
