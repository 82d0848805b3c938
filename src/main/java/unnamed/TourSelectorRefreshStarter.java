/*
 * Turns the swipe-refresh spinner on when run; it only changes the indicator and starts no load,
 * which TourRefreshListener does.
 */
package unnamed;

import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;

public class TourSelectorRefreshStarter implements Runnable {

    private final TourSelectorActivity activity;

    public TourSelectorRefreshStarter(TourSelectorActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        TourSelectorActivity.getSwipeRefreshLayout(activity).setRefreshing(true);
    }
}
