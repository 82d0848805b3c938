/*
 * Supplies the info window views shown for markers in ShowNearbyFromItem.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;

public class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    final ShowNearbyFromItem activity;

    public InfoWindowAdapter(ShowNearbyFromItem activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning a new empty View replaces the default frame, so a shown info window has no
        // visible content and getInfoContents is not consulted.
        return new View(activity.getApplicationContext());
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
