/*
 * Reacts to a refresh of the wish-list data by logging each stage. The map is redrawn with
 * populateMapFor after both a fresh load and a not-modified answer; an error is only logged.
 */
package unnamed;

import android.util.Log;

import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;

import java.util.Map;

public class TourRefreshCallback implements LoadWishListCallback {

    final MapTourActivity activity;

    public TourRefreshCallback(MapTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStarted() {
        Log.e("TOUR", "Start Refresh Data");
    }

    @Override
    public void onLoadSuccess(Map<String, WishListEvent> items) {
        Log.e("TOUR", "Correctly Refresh Data");
        // The loaded items argument is not read here; populateMapFor is given only the activity.
        MapTourActivity.populateMapFor(activity);
    }

    @Override
    public void onLoadError(String message) {
        Log.e("TOUR", "Something wrong happened refreshing data! " + message);
    }

    @Override
    public void onLoadNotModified() {
        Log.e("TOUR", "On success but not modified cache");
        MapTourActivity.populateMapFor(activity);
    }
}
