/*
 * Once the map has finished loading, moves the camera so that the markers fit, using the
 * activity's map.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;

import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;

public class MapLoadedCallback implements GoogleMap.OnMapLoadedCallback {

    final MapTourActivity activity;

    public MapLoadedCallback(MapTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        MapHelper.zoomToFitMarkers(MapTourActivity.getMap(activity));
    }
}
