/*
 * Handles taps on markers of the nearby map. It moves the camera to the marker and clears the
 * previous selection. When the marker belongs to a wish list item, it highlights the marker and
 * scrolls the list to the matching row. The tapped marker then becomes the selected marker and
 * shows its info window. Returning true consumes the event, so the map's default marker handling
 * does not also run.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

public class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final ShowNearbyActivity activity;

    public MarkerClickListener(ShowNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // center the map
        ShowNearbyActivity.triggerCameraMove(activity, marker.getPosition());
        // deselect any previous selected marker
        if (ShowNearbyActivity.getSelectedMarker(activity) != null) {
            // Drops the old marker's highlight before the new one is set, so only one marker stays
            // highlighted.
            ShowNearbyActivity.triggerMarkerIconRefresh(activity, false, ShowNearbyActivity.getSelectedMarker(activity));
        }
        // hide any previous infoWindow
        if (ShowNearbyActivity.getSelectedMarker(activity) != null) {
            ShowNearbyActivity.getSelectedMarker(activity).hideInfoWindow();
        }
        // scroll to wishList Position
        WishListEvent item = WishListManager.getItemByMarkerId(marker.getId());
        // A marker with no wish list item is still selected and shows its info window, but the
        // list is left alone.
        if (item != null) {
            ShowNearbyActivity.triggerMarkerIconRefresh(activity, true, marker);

            int index = 0;
            // Linear search by item id over the adapter's current items; the loop leaves index at
            // the match or at the list size.
            for (index = 0; index < ShowNearbyActivity.getAdapter(activity).getItems().size(); index++) {
                WishListEvent itemList = ShowNearbyActivity.getAdapter(activity).getItems().get(index);
                if (itemList.getItemId().equals(item.getItemId())) {
                    break;
                }
            }
            // fall back to the first position when the item is not listed
            if (index >= ShowNearbyActivity.getAdapter(activity).getItems().size()) {
                // E.g. with 5 listed items and no match, index ends at 5 and is reset to 0, the
                // first row.
                index = 0;
            }

            Log.d("NearbyElmDetailsAct",
                    "[ShowNearbyActivity] scroll to position " + index);
            // Scrolls so the row sits 10 pixels below the top of the list.
            ShowNearbyActivity.getListView(activity).smoothScrollToPositionFromTop(index, 10);
            ShowNearbyActivity.getAdapter(activity).setHighlightedPosition(index);
        }
        // set selected infoWindow on click
        marker.showInfoWindow();
        ShowNearbyActivity.setSelectedMarker(activity, marker);
        return true;
    }
}
