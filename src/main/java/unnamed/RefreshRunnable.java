/*
 * Turning on the spinner is wrapped in a Runnable so it can be queued instead of run at once;
 * NearbyResultsListener turns it off.
 */
package unnamed;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;

/**
 * Shows the refresh indicator of the activity.
 */
public class RefreshRunnable implements Runnable {

    final ShowNearbyFromItem activity;

    public RefreshRunnable(ShowNearbyFromItem activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ShowNearbyFromItem.getSwipeContainer(activity).setRefreshing(true);
    }
}
