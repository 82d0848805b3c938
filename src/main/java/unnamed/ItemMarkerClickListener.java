package unnamed;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;

/**
 * Marker click event listener.
 */
public class ItemMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final ShowNearbyFromItem activity;

    public ItemMarkerClickListener(ShowNearbyFromItem activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // collapse searchBar if expanded
        ShowNearbyFromItem.collapseSearch(activity);
        // center the map
        ShowNearbyFromItem.animateCameraTo(activity, marker.getPosition());
        // deselect any previous selected marker
        if (ShowNearbyFromItem.getSelectedMarker(activity) != null) {
            ShowNearbyFromItem.setMarkerHighlight(activity, false, ShowNearbyFromItem.getSelectedMarker(activity));
        }
        // hide any previous infoWindow
        if (ShowNearbyFromItem.getSelectedMarker(activity) != null) {
            ShowNearbyFromItem.getSelectedMarker(activity).hideInfoWindow();
        }
        // scroll to wishList Position
        WishListEvent item = ShowNearbyFromItem.findItemByMarkerId(marker.getId(), ShowNearbyFromItem.getNearbyItems(activity));
        if (item != null) {
            ShowNearbyFromItem.setMarkerHighlight(activity, true, marker);

            int index = 0;
            // Matches by item id within the adapter's current, possibly filtered, items.
            for (index = 0; index < ShowNearbyFromItem.getAdapter(activity).getItems().size(); index++) {
                WishListEvent itemList = ShowNearbyFromItem.getAdapter(activity).getItems().get(index);
                if (itemList.getItemId().equals(item.getItemId())) {
                    break;
                }
            }
            // fall back to the first position when the item is not listed
            if (index >= ShowNearbyFromItem.getAdapter(activity).getItems().size()) {
                // Example: 3 items and no match leaves index 3, which resets to 0 and scrolls to
                // the top.
                index = 0;
            }

            Log.d("ShowNearbyFromItem",
                    "[ShowNearbyActivity] scroll to position " + index);
            ShowNearbyFromItem.getNearbyList(activity).smoothScrollToPositionFromTop(index, 10);
            // Uses setSelectedPosition, where the other marker listener calls setHighlightedPosition.
            ShowNearbyFromItem.getAdapter(activity).setSelectedPosition(index);
        }
        // set selected infoWindow on click
        marker.showInfoWindow();
        ShowNearbyFromItem.setSelectedMarker(activity, marker);
        // Returning true consumes the click, so the map does not also run its default marker
        // handling.
        return true;
    }
}
