/*
 * Handles a tap on a tour map marker. The tapped marker gets the selected icon, the previous
 * marker's icon is restored, the new selection is recorded, the camera moves to it and the point's
 * details are shown. Opening the popup slides the container down by the popup height, fades the
 * toolbar and hides the list and back buttons; ToggleViewClickListener undoes these same steps.
 * The add button reads remove or add depending on whether the marker is in the activity's selected
 * set.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;

public class TourMapMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final MapTourActivity activity;

    public TourMapMarkerClickListener(MapTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The earlier marker goes back to the checked icon if it is in the tour, else to its type
        // icon; one left from an earlier map build has no point and keeps its icon.
        if (marker != MapTourActivity.getSelectedMarker(activity) && MapTourActivity.getSelectedMarker(activity) != null) {
            // The new marker gets its icon before the earlier one is restored. A tap on the
            // already selected marker, or the first tap with nothing selected, takes the else
            // branch and only sets the selected icon.
            marker.setIcon(MarkerFactory.selectedMarkerIcon());

            if (MapTourActivity.getSelectedMarkers(activity).contains(MapTourActivity.getSelectedMarker(activity)))
                MapTourActivity.getSelectedMarker(activity).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_tour_checked_2016));
            else if (activity.markerToPoi.get(MapTourActivity.getSelectedMarker(activity)) != null)
                MapTourActivity.getSelectedMarker(activity).setIcon(MarkerFactory.eventOrPlaceIcon(activity.markerToPoi.get(MapTourActivity.getSelectedMarker(activity)).getType()));
        }
        else {
            marker.setIcon(MarkerFactory.selectedMarkerIcon());
        }


        // From here on, getSelectedMarker returns this marker, and the next tap compares against
        // it.
        MapTourActivity.setSelectedMarker(activity, marker);


        MapTourActivity.moveCameraFor(activity, marker.getPosition());


        if (!MapTourActivity.isDetailsOpen(activity)) {
            MapTourActivity.getPopupLayout(activity).setVisibility(View.VISIBLE);

            // The container moves down by the popup's current height. A popup that has just
            // switched from GONE may not be laid out yet and would then report 0.
            MapTourActivity.getContainerLayout(activity).animate().translationY(MapTourActivity.getPopupLayout(activity).getHeight()
            );

            MapTourActivity.getToolbar(activity).animate().alpha(0f).setDuration(500);

            MapTourActivity.getListButton(activity).setVisibility(View.GONE);
            MapTourActivity.getBackArrowView(activity).setVisibility(View.GONE);
            // With this flag set, a tap on another marker skips the slide and fade and only
            // restyles the add button.
            MapTourActivity.setDetailsOpen(activity, true);

            // Button styling depends on membership in the selected set: a red remove button when
            // the marker is in the tour, a white add button with blue text otherwise. The else
            // branch below repeats the same choice.
            if (MapTourActivity.getSelectedMarkers(activity).contains(marker)) {

                MapTourActivity.getAddItemButton(activity).setText(activity.getResources().getString(R.string.remove_button));
                MapTourActivity.getAddItemButton(activity).setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.filter_custom_red));
                MapTourActivity.getAddItemButton(activity).setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.white));
            } else {
                MapTourActivity.getAddItemButton(activity).setText(activity.getResources().getString(R.string.add_button));
                MapTourActivity.getAddItemButton(activity).setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.bg_more_white));
                MapTourActivity.getAddItemButton(activity).setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.blue_2016));
            }
        } else {
            if (MapTourActivity.getSelectedMarkers(activity).contains(marker)) {
                MapTourActivity.getAddItemButton(activity).setText(activity.getResources().getString(R.string.remove_button));
                MapTourActivity.getAddItemButton(activity).setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.filter_custom_red));
                MapTourActivity.getAddItemButton(activity).setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.white));
            } else {
                MapTourActivity.getAddItemButton(activity).setText(activity.getResources().getString(R.string.add_button));
                MapTourActivity.getAddItemButton(activity).setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.bg_more_white));
                MapTourActivity.getAddItemButton(activity).setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.blue_2016));
            }
        }


        // A marker missing from markerToPoi gives null here, and that null is passed to
        // showPoiDetails as is.
        final WishListEvent poi = activity.markerToPoi.get(marker);

        activity.showPoiDetails(poi);

        // Returning true consumes the event, so the map neither moves its camera to the marker
        // itself nor opens an info window.
        return true;
    }
}
