package unnamed;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.ixdevex.jol.scube.welranix.MainActivity;

/**
 * Handles marker taps: restores the previous selection's icon, then shows the info view for the
 * tapped marker.
 */
public class MainMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final MainActivity activity;

    public MainMarkerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {

        LatLng latLng = marker.getPosition();

        //move the camera to the marker position
        MapHelper.moveCamera(latLng, null, null, null, MainActivity.getMap(activity));

        //Getting the marker type
        if (MainActivity.getSelectedMarker(activity) == null) {
            //does nothing, no old marker selected
        } else {

            //if the old marker is in the WishList it gets back the wish list icon
            if (WishListManager.getItemByMarkerId(MainActivity.getSelectedMarker(activity).getId()) != null) {
                // A wish-list marker returns to the wish-list icon for the current map mode; other
                // markers return to the event or POI icon.
                MainActivity.getSelectedMarker(activity).setIcon(MarkerFactory.markerIcon(MainActivity.getMapMode(activity)));
            } else {
                //else it's a normal marker
                if (MainActivity.getMapMode(activity).equals(PlaceType.EVENT)) {

                    // The restored icon follows the current map mode, not the old marker's own
                    // type. Event mode gives the event icon, and any other mode gives the POI
                    // icon.
                    MainActivity.getSelectedMarker(activity).setIcon(MarkerFactory.eventOrPlaceIcon("Event"));

                } else {

                    MainActivity.getSelectedMarker(activity).setIcon(MarkerFactory.eventOrPlaceIcon("POI"));

                }
            }
        }

        //getting the item
        boolean fromTray;

        // The wish list is checked first; only markers not in it are looked up among the search
        // results, and then fromTray is true.
        WishListEvent item = WishListManager.getItemByMarkerId(marker.getId());
        // The wish list wins: a marker id found in both maps is treated as a wish-list item, with
        // fromTray false.
        if (item == null) {
            // A marker found in neither map leaves item null. The camera has still moved and the
            // old icon is restored, but nothing is selected or shown.
            item = MainActivity.getMarkerItems().get(marker.getId());
            fromTray = true;
        } else {
            fromTray = false;
        }
        //OPENING THE INFO PAGE

        if (item != null) {

            // Items without an id are neither selected nor shown, but can still be highlighted
            // below.
            if (item.getItemId() != null) {

                AnalyticsTracker.sendEvent(activity, MainActivity.class.getCanonicalName(), "PinClicked", "ItemID:" + item.getItemId());

                // Stored before the info view is bound, so the next tap restores this marker's
                // icon.
                MainActivity.setSelectedMarker(activity, marker);

                // The wish list is looked up again by marker id. The mode comes from the item's
                // type label.
                if (WishListManager.getItemByMarkerId(marker.getId()) != null) {
                    //if the attended item is in the wishlist

                    MainActivity.applyMode(activity, PlaceType.fromLabel(WishListManager.getItemByMarkerId(marker.getId()).getType()));

                } else {
                    //is from a search

                    if (item != null && item.getType() != null) {

                        // A search item without a type keeps the current map mode.
                        MainActivity.applyMode(activity, PlaceType.fromLabel(item.getType()));

                    }
                }


                // The view is made visible before it is bound. fromTray tells bindContent whether
                // the item came from the search results.
                MainActivity.getInfoView(activity).setVisibility(View.VISIBLE);

                MainActivity.getInfoView(activity).bindContent(activity, item, fromTray);

            }
            //Highlight the clicked pin

            if (item != null && item.getType() != null) {

                // Only items with a type get the selected icon.
                marker.setIcon(MarkerFactory.selectedMarkerIcon());
            }
        }

        //NOTE: this return statement turns off the whole behaviour of the Google Maps Marker click listener.
        //It cannot be removed, or it won't disable the action of moving the map camera on the clicked marker.
        return true;

    }

}
