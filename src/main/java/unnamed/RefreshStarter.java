/*
 * Runnable that turns on the refresh spinner of the tour details screen; it only sets that state
 * and starts no load itself.
 */
package unnamed;

import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

public class RefreshStarter implements Runnable{

    final TourDetailsActivity activity;

    public RefreshStarter(TourDetailsActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void run() {
        TourDetailsActivity.getSwipeRefresh(activity).setRefreshing(true);
    }
}
