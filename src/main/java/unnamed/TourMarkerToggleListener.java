/*
 * Toggles whether the marker whose details are shown belongs to the tour. If it is already chosen,
 * it is removed, gets the selected-marker icon, and the button turns to the white "add" style.
 * Otherwise it is added, gets the checked icon, and the button turns to the red "remove" style.
 * The button therefore always offers the opposite of the marker's current state; with no selected
 * marker nothing happens.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;

public class TourMarkerToggleListener implements  View.OnClickListener{

    final MapTourActivity activity;

    public TourMarkerToggleListener(MapTourActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if(MapTourActivity.getSelectedMarker(activity) != null) {


            if (MapTourActivity.getSelectedMarker(activity) != null)
                if (MapTourActivity.getSelectedMarkers(activity).contains(MapTourActivity.getSelectedMarker(activity))) {

                    MapTourActivity.getAddItemButton(activity).setText(activity.getResources().getString(R.string.add_button));
                    MapTourActivity.getAddItemButton(activity).setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.bg_more_white));
                    MapTourActivity.getAddItemButton(activity).setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.blue_2016));


                    // Only drops the marker from the chosen list; the marker itself stays on the
                    // map.
                    MapTourActivity.getSelectedMarkers(activity).remove(MapTourActivity.getSelectedMarker(activity));
                    MapTourActivity.getSelectedMarker(activity).setIcon(MarkerFactory.selectedMarkerIcon());
                }
                else {
                MapTourActivity.getAddItemButton(activity).setText(activity.getResources().getString(R.string.remove_button));
                MapTourActivity.getAddItemButton(activity).setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.filter_custom_red));
                MapTourActivity.getAddItemButton(activity).setTextColor(ContextCompat.getColor(activity.getApplicationContext(),R.color.white));

                // Added at the end, so the chosen order follows the order of taps. After the
                // location marker, this is the order in which points are sent for routing.
                MapTourActivity.getSelectedMarkers(activity).add(MapTourActivity.getSelectedMarker(activity));
                MapTourActivity.getSelectedMarker(activity).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_tour_checked_2016));
            }
        }
    }
};
