/*
 * Once the ShowNearbyFromItem map has finished loading, zooms it through MapHelper so that its
 * markers fit on screen.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;

/**
 * Map loaded event listener.
 */
public class ItemMapLoadedListener implements GoogleMap.OnMapLoadedCallback {

    final ShowNearbyFromItem activity;

    public ItemMapLoadedListener(ShowNearbyFromItem activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        MapHelper.zoomToFitMarkers(ShowNearbyFromItem.getMap(activity));
    }
}
