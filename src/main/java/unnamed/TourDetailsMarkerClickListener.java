/*
 * Marker tap handler for the tour map. It centres the camera on the tapped marker and resets the
 * icon and info window of the previously highlighted marker. If the tapped marker belongs to a
 * tour item, it highlights it, scrolls the list to that item and selects it. The marker is then
 * stored as highlighted. Returning true tells the map the event is consumed, so the default marker
 * behaviour does not run.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

public class TourDetailsMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final TourDetailsActivity activity;

    public TourDetailsMarkerClickListener(TourDetailsActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        TourDetailsActivity.moveCameraFor(activity,marker.getPosition());
        if (TourDetailsActivity.getHighlightedMarker(activity)!=null) {
            TourDetailsActivity.updateMarkerIconFor(activity,false,TourDetailsActivity.getHighlightedMarker(activity));
            TourDetailsActivity.getHighlightedMarker(activity).hideInfoWindow();
        }

        WishListEvent item = TourDetailsActivity.itemForMarkerId(marker.getId(),TourDetailsActivity.getAllItems(activity));
        // position stays 0 when the item's id is not found in the adapter list, so the first row
        // is selected then.
        int position = 0;
        if (item!=null) {
            TourDetailsActivity.updateMarkerIconFor(activity, true,marker);
            for (int i = 0; i<(TourDetailsActivity.getAdapter(activity)).getItems().size(); i++) {
                if ((TourDetailsActivity.getAdapter(activity)).getItems().get(i).getItemId().equals(item.getItemId())) {
                    position = i;
                    break;
                }
            }
            TourDetailsActivity.getRecyclerView(activity).scrollToPosition(position);
            (TourDetailsActivity.getAdapter(activity)).setSelectedPosition(position);
        }
        // Markers that match no item still show their info window and become the highlighted
        // marker.
        marker.showInfoWindow();

        TourDetailsActivity.setHighlightedMarker(activity,marker);
        return true;
    }
}
