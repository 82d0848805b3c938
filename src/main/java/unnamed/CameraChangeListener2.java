package unnamed;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import it.ixdevex.jol.scube.welranix.activity.SinglePoiMapActivity;

/**
 * On every camera change, refits the camera so both of the activity's b and c markers are in view.
 */
public class CameraChangeListener2 implements GoogleMap.OnCameraChangeListener {

    final SinglePoiMapActivity activity;

    public CameraChangeListener2(SinglePoiMapActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // The bounds are the smallest box holding the two marker positions.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //the include method will calculate the min and max bound.
        builder.include(SinglePoiMapActivity.b(activity).getPosition());
        builder.include(SinglePoiMapActivity.c(activity).getPosition());

        LatLngBounds bounds = builder.build();

        // The second argument is the padding in pixels kept between the bounds and the map edges.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,
                SinglePoiMapActivity.d(activity));
        SinglePoiMapActivity.e(activity).animateCamera(cu);
    }
}
