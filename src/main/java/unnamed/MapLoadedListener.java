/*
 * Once the ShowNearbyActivity map has finished loading, zooms it through MapHelper so that its
 * markers fit on screen.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

/**
 * Map loaded event listener.
 */
public class MapLoadedListener implements GoogleMap.OnMapLoadedCallback {

    final ShowNearbyActivity activity;

    public MapLoadedListener(ShowNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        MapHelper.zoomToFitMarkers(ShowNearbyActivity.getMap(activity));
    }
}
