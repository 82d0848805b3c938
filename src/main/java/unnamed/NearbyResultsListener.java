/*
 * Receives the outcome of a nearby query for ShowNearbyFromItem. On success it stops the refresh
 * and progress indicators, shows the search bar and stores the results in the activity. It then
 * confirms with a snackbar and rebuilds the adapter and the map markers. On failure it stops the
 * same indicators and shows the returned message, leaving the search bar and existing items as
 * they were.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;

import java.util.List;

public class NearbyResultsListener implements NearbyQueryCallback {

    final ShowNearbyFromItem activity;

    public NearbyResultsListener(ShowNearbyFromItem activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsLoaded(List<WishListEvent> result, PlaceType mode) {
        // Acquire results
        ShowNearbyFromItem.getSwipeContainer(activity).setRefreshing(false);
        activity.progressBar.setVisibility(View.GONE);
        ShowNearbyFromItem.getSearchBar(activity).setVisibility(View.VISIBLE);
        // Stored before binding and adding markers, because both calls take only the activity and
        // so must find the new list there.
        ShowNearbyFromItem.setNearbyItems(activity, result);
        AppUtils.showSnackbarResource(activity, ShowNearbyFromItem.getCoordinatorLayout(activity), R.string.nearby_completed, Color.WHITE);
        // update Adapter
        ShowNearbyFromItem.bindNearbyAdapter(activity);
        // add Markers
        ShowNearbyFromItem.addMarkers(activity);
    }

    @Override
    public void onQueryFailed(String message, int statusCode, PlaceType type) {
        ShowNearbyFromItem.getSwipeContainer(activity).setRefreshing(false);
        activity.progressBar.setVisibility(View.GONE);
        AppUtils.showSnackbarText(ShowNearbyFromItem.getCoordinatorLayout(activity), message, Color.WHITE);
    }
}
