/*
 * Receives the outcome of a tour load for TourSelectorActivity. Results replace the adapter and
 * the stored tours, errors empty the current list and show the message, and both paths stop the
 * refresh spinner.
 */
package unnamed;

import android.graphics.Color;

import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;

import java.util.List;

public class TourLoadCallback implements ResultsCallback {

    private final TourSelectorActivity activity;

    public TourLoadCallback(TourSelectorActivity activity){
        this.activity = activity;
    }

    // Update the UI when there are data
    @Override
    public void onResults(List<TourItem> tours) {
        TourSelectorActivity.setAdapter(activity, new TourItemAdapter(activity, tours));
        TourSelectorActivity.getTourRecycler(activity).setAdapter(TourSelectorActivity.getAdapter(activity));
        TourSelectorActivity.getAdapter(activity).setOnItemClickListener(activity.itemClickListener);
        // The tours are taken from the new adapter, so later filtering starts from this load.
        TourSelectorActivity.setTours(activity, TourSelectorActivity.getAdapter(activity).getItems());
        TourSelectorActivity.refreshTours(activity);
        TourSelectorActivity.getSwipeRefreshLayout(activity).setRefreshing(false);
    }

    // View a message if there are errors
    @Override
    public void onError(String message) {
        // No adapter exists before the first successful load, hence the null check.
        if (TourSelectorActivity.getAdapter(activity) != null)
            TourSelectorActivity.getAdapter(activity).getItems().clear();

        TourSelectorActivity.refreshTours(activity);
        TourSelectorActivity.getSwipeRefreshLayout(activity).setRefreshing(false);
        AppUtils.showSnackbarText(TourSelectorActivity.getCoordinatorLayout(activity), message, Color.WHITE);
    }
}
