/*
 * Pull-to-refresh handler: each refresh creates a new ItemDetailsTask, stores it on the activity
 * and runs it on the tour's events and points of interest, with results going to the activity's
 * details callback.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

public class TourDetailsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final TourDetailsActivity activity;

    public TourDetailsRefreshListener(TourDetailsActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onRefresh() {
        TourDetailsActivity.setItemDetailsTask(activity,new ItemDetailsTask(activity,TourDetailsActivity.getDetailsCallback(activity)));
        TourDetailsActivity.getItemDetailsTask(activity).execute(new ResultLists(TourDetailsActivity.getTourItem(activity).getEvents(), TourDetailsActivity.getTourItem(activity).getPOIs()));
    }
}
