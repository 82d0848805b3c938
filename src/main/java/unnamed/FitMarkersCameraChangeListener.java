package unnamed;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import it.ixdevex.jol.scube.welranix.activity.SinglePoiMapActivity;

/**
 * On every camera change, refits the camera so both the item marker and the my-location marker
 * are in view.
 */
public class FitMarkersCameraChangeListener implements GoogleMap.OnCameraChangeListener {

    final SinglePoiMapActivity activity;

    public FitMarkersCameraChangeListener(SinglePoiMapActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // The bounds are the smallest box holding the two marker positions; an item without
        // coordinates has no marker, and only my location is fitted.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //the include method will calculate the min and max bound.
        if (SinglePoiMapActivity.getItemMarker(activity) != null)
            builder.include(SinglePoiMapActivity.getItemMarker(activity).getPosition());
        // Unlike the item marker, the my-location marker is read without a null check, so it must
        // exist whenever the camera can change.
        builder.include(SinglePoiMapActivity.getMyLocationMarker(activity).getPosition());

        LatLngBounds bounds = builder.build();

        // The second argument is the padding in pixels kept between the bounds and the map edges.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,
                SinglePoiMapActivity.getMapPadding(activity));
        // Every camera change ends here, so a user pan or zoom is pulled back to the bounds of the
        // two markers.
        SinglePoiMapActivity.getMap(activity).animateCamera(cu);
    }
}
