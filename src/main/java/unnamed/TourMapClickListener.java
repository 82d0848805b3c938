/*
 * Handles a tap on the tour map. When the details popup is open, it restores the container,
 * toolbar, list button and back arrow, hides the popup, and resets the icon of the marker whose
 * details were shown. A tap while the popup is closed does nothing.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;

public class TourMapClickListener implements GoogleMap.OnMapClickListener {

    final MapTourActivity activity;

    public TourMapClickListener(MapTourActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (MapTourActivity.isDetailsOpen(activity)) {

            MapTourActivity.getContainerLayout(activity).animate().translationY(0);
            MapTourActivity.getToolbar(activity).animate().alpha(1.0f).setDuration(500);

            MapTourActivity.getListButton(activity).setVisibility(View.VISIBLE);
            MapTourActivity.getBackArrowView(activity).setVisibility(View.VISIBLE);

            MapTourActivity.getPopupLayout(activity).setVisibility(View.GONE);
            MapTourActivity.setDetailsOpen(activity,false);

            // The reset icon reflects tour membership. A chosen marker gets the checked icon; any
            // other marker goes back to its poi-type icon, found through markerToPoi, which must
            // hold an entry for that marker.
            if(MapTourActivity.getSelectedMarker(activity) != null) {
                if (MapTourActivity.getSelectedMarkers(activity).contains(MapTourActivity.getSelectedMarker(activity))) {
                    MapTourActivity.getSelectedMarker(activity).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_tour_checked_2016));
                }
                else
                    MapTourActivity.getSelectedMarker(activity).setIcon(MarkerFactory.eventOrPlaceIcon(
                            activity.markerToPoi.get(MapTourActivity.getSelectedMarker(activity)).getType().toString()));
            }
        }
    }
}
