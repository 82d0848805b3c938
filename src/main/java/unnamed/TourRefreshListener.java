/*
 * On a swipe refresh, builds a new TourListTask with the activity's load listener and stores it on
 * the activity. It then reads the task back from the activity to run it.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;

/**
 * Class used to check for refresh
 */
public class TourRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final TourSelectorActivity activity;

    public TourRefreshListener(TourSelectorActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        TourSelectorActivity.setLoadTask(activity, new TourListTask(activity, TourSelectorActivity.getLoadListener(activity)));
        TourSelectorActivity.getLoadTask(activity).execute();
    }
}
