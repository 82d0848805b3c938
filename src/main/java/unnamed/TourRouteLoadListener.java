/*
 * Takes the route result requested by ShowRouteClickListener and turns the map into a tour
 * summary. For a non-empty result it removes unchosen markers, disables marker taps, shows
 * distance, duration and the save button, and draws one polyline per route. It then closes the
 * progress dialog, stops the stopwatch, builds the tour's event list from the first route's items,
 * and zooms to that route. An empty result shows a toast and only closes the dialog and stops the
 * stopwatch.
 */
package unnamed;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;

import java.util.ArrayList;
import java.util.List;

public class TourRouteLoadListener implements DirectionsTask.DirectionsCallback{

    final MapTourActivity activity;

    public TourRouteLoadListener(MapTourActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRoutesReceived(List<MapViewData> directions) {
        if (directions.size() != 0 ) {
            // A new list collects the polylines drawn below, so they can be reached through the
            // activity later.
            MapTourActivity.setPolylines(activity,new ArrayList<Polyline>());
            // Clearing the marker listener stops marker taps from opening details while the
            // summary is shown.
            MapTourActivity.getMap(activity).setOnMarkerClickListener(null);


            //Rimuovo tutti i marker non selezionati

            for (Marker marker : MapTourActivity.getMarkers(activity)) {

                // Unchosen markers are removed from the map, but the activity's marker list itself
                // is not changed here.
                if (!MapTourActivity.getSelectedMarkers(activity).contains(marker))
                    marker.remove();
            }


            // Set visible only summary view
            activity.createButtonLayout.setVisibility(View.GONE);
            // The summary labels take the distance and duration texts from the first route only.
            MapTourActivity.getKilometerView(activity).setText("(" + directions.get(0).distance.text + ")");
            MapTourActivity.getKilometerView(activity).setVisibility(View.VISIBLE);
            MapTourActivity.getDurationView(activity).setText(directions.get(0).duration.text);
            MapTourActivity.getDurationView(activity).setVisibility(View.VISIBLE);

            // The tour stores the first route's duration in seconds, not its display text.
            MapTourActivity.getTour(activity).setDuration(directions.get(0).duration.seconds);
            activity.summaryLayout.setVisibility(View.VISIBLE);
            MapTourActivity.getSaveButton(activity).setVisibility(View.VISIBLE);
            MapTourActivity.getBackArrowView(activity).setVisibility(View.VISIBLE);


            for (MapViewData direction : directions) {
                PolylineOptions polylineOptions = new PolylineOptions().geodesic(true).color(
                        Color.argb(200,114,157,209)).width(10);

                for (int i = 0 ; i < direction.route.size() ; i++) {
                    polylineOptions.add(direction.route.get(i));
                }

                MapTourActivity.getPolylines(activity).add(MapTourActivity.getMap(activity).addPolyline(polylineOptions));
            }


            // The stopwatch is stopped before its time is shown, so the label shows how long the
            // route request took.
            activity.progressDialog.dismiss();
            activity.stopwatch.stop();
            MapTourActivity.getButtonTextView(activity).setText(activity.stopwatch.formatElapsed());


            List<WishListEvent> list = new ArrayList<>();

            // Each item index points into the selected-marker list built by
            // ShowRouteClickListener, where 0 is the location marker; for example, index 2 is the
            // second chosen marker. The event list follows the order of the first route's items.
            for (int i = 0 ; i < directions.get(0).items.size() ; i++) {

                Marker marker = MapTourActivity.getSelectedMarkers(activity).get((directions.get(0).items.get(i)).getIndex());
                Log.d("JSON " + i , String.valueOf(marker.getPosition().latitude + " " + marker.getPosition().longitude));
                WishListEvent poi = activity.markerToPoi.get(marker);
                Log.d("JSON " + i , poi.getItemId());
                Log.d("JSON " + i , poi.getType());

                list.add(poi);
            }

            MapTourActivity.getTour(activity).setEvents(list);

            // Zoom on route perimeter
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // The bounds cover only the first route's start and end, so stops outside that box can
            // fall beyond the view.
            builder.include(directions.get(0).start);
            builder.include(directions.get(0).end);

            // 50 is the padding in pixels kept between the bounds and the map's edges.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                    builder.build(),
                    50);

            MapTourActivity.getMap(activity).animateCamera(cameraUpdate);

        } else {
            // With no route, the markers, marker listener and buttons are left as they were.
            Toast.makeText(activity.getApplicationContext(), R.string.no_tour_avail, Toast.LENGTH_SHORT).show();
            activity.progressDialog.dismiss();
            activity.stopwatch.stop();
        }
    }
};
