/*
 * Supplies the marker's info window as a new empty view, so tapping a marker shows no default
 * bubble.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;

public class TourInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    final MapTourActivity activity;

    public TourInfoWindowAdapter(MapTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return new View(activity.getApplicationContext());
    }

    @Override
    public View getInfoContents(Marker marker) {
        // This is not reached while getInfoWindow returns a view; the map calls getInfoContents
        // only when getInfoWindow gives null.
        return null;
    }
}
