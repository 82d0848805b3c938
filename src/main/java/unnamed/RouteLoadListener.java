package unnamed;

import android.graphics.Color;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class RouteLoadListener implements DirectionsTask.DirectionsCallback {

    final TourDetailsActivity activity;

    public RouteLoadListener(TourDetailsActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onRoutesReceived(List<MapViewData> results) {
        // Takes the item list from the first route only when the tour is not the user's own.
        // Results must be non-empty.
        if (!TourDetailsActivity.isMyTour(activity))
            TourDetailsActivity.setRouteItemsFor(activity,results.get(0).items);
        TourDetailsActivity.refreshTourMarkersFor(activity);
        // Starts a new list for the polylines drawn below.
        TourDetailsActivity.setPolylines(activity,new ArrayList());

        // The duration is taken from the first result only.
        CacheData.updateTourDuration(activity.getApplicationContext(), TourDetailsActivity.getTourItem(activity).getTourItemId(), results.get(0).duration.seconds);

        // draw each part of the route on the map
        for (MapViewData direction: results)
        {
            // polyline drawing prep
            PolylineOptions polylineOptions = new PolylineOptions()
                    .geodesic(true)
                    .color(Color.argb(200, 114, 157, 209))
                    .width(10);
            for (int i = 0; i < direction.route.size(); i++)
            {
                polylineOptions.add(direction.route.get(i));
            }
            // Each route's polyline is kept so it can be removed later.
            TourDetailsActivity.getPolylines(activity).add(TourDetailsActivity.getGoogleMap(activity).addPolyline(polylineOptions));

        }

        // Frames only the start and end of the first result, not the whole route.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //the include method will calculate the min and max bound.
        builder.include(results.get(0).start);
        builder.include(results.get(0).end);

        LatLngBounds bounds = builder.build();

        // 50 px of padding is kept around the bounds.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds,
                50);
        TourDetailsActivity.getGoogleMap(activity).animateCamera(cameraUpdate);
        TourDetailsActivity.getAdapter(activity).notifyDataSetChanged();
    }

}
