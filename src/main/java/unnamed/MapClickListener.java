package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;

/**
 * Map click listener.
 */
public class MapClickListener implements GoogleMap.OnMapClickListener {

    final ShowNearbyFromItem activity;

    /**
     * Map click listener
     */
    public MapClickListener(ShowNearbyFromItem activity) {
        this.activity = activity;
    }

    /**
     * Any tap on the empty map closes the search and recentres on the activity's item, dropping
     * the marker selection.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // collapse searchBar if expanded
        ShowNearbyFromItem.collapseSearch(activity);
        // move the map to item position
        ShowNearbyFromItem.animateCameraTo(activity, new LatLng(Double.parseDouble("" + ShowNearbyFromItem.getItem(activity).getLat()),
                Double.parseDouble("" + ShowNearbyFromItem.getItem(activity).getLon())));
        // check if another infowindow is active and hide
        if (ShowNearbyFromItem.getSelectedMarker(activity) != null) {
            ShowNearbyFromItem.setMarkerHighlight(activity, false, ShowNearbyFromItem.getSelectedMarker(activity));
            ShowNearbyFromItem.getSelectedMarker(activity).hideInfoWindow();
        }
    }
}
