/*
 * Info window adapter for the single-point map. getInfoWindow returns a blank view, so a tapped
 * marker's window has no content and the map does not fall back to getInfoContents.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.ixdevex.jol.scube.welranix.activity.SinglePoiMapActivity;

public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    final SinglePoiMapActivity activity;

    public MapInfoWindowAdapter(SinglePoiMapActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // an empty view replaces the default info window
        return new View(activity.getApplicationContext());
    }

    /**
     * Returning null here would allow default contents, but the non-null window above means the
     * map does not use this method.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
