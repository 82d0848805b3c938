/*
 * Links list selection back to the map in ShowNearbyFromItem. Selecting an item finds the marker
 * whose snippet is the item's id and runs the activity's marker click listener on it, so list and
 * map selection give the same highlight and scroll.
 */
package unnamed;

import com.google.android.gms.maps.model.Marker;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;

public class MarkerSelectionListener implements WishlistUpdateListener {

    final ShowNearbyFromItem activity;

    public MarkerSelectionListener(ShowNearbyFromItem activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(WishListEvent item) {
        Marker marker = ShowNearbyFromItem.findMarkerBySnippet(item.getItemId());
        // Items with no matching marker are ignored.
        if (marker != null){
            ShowNearbyFromItem.getMarkerClickListener(activity).onMarkerClick(marker);
        }
    }

    @Override
    public void onItemToggled(WishListEvent item, boolean selected) {
    }
}
