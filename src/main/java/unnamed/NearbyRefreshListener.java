/*
 * Swipe-to-refresh handler that resets the nearby search state before it starts a new load.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

public class NearbyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ShowNearbyActivity activity;
    public NearbyRefreshListener(ShowNearbyActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        // Clearing forceReload lets a 422 failure offer the fixed-position dialog again, and
        // clearing userPositionFixed stops the radius pulse.
        activity.forceReload = false;
        ShowNearbyActivity.userPositionFixed = false;
        if (activity.searchAreaLine != null) {
            activity.searchAreaLine.remove();
        }
        ShowNearbyActivity.triggerNearbyLoad(activity);
    }
}
