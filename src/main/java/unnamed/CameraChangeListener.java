/*
 * Records the map's zoom level each time the camera moves, writing it into the static
 * MapHelper.currentZoom field, which all instances share.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

/**
 * Camera change listener.
 */
public class CameraChangeListener implements GoogleMap.OnCameraChangeListener {

    final ShowNearbyActivity activity;

    public CameraChangeListener(ShowNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Overwritten on every camera change, so the field holds only the latest zoom, whichever
        // map reported it.
        MapHelper.currentZoom = cameraPosition.zoom;
    }
}
