/*
 * Handles the click that makes a chosen map point the new search position. It dismisses the
 * dialog, marks the activity's position as overridden and sends a synthetic Location to the
 * assistant. It then replaces the user marker and its line with new ones at that point, posts the
 * activity's map-loaded runnable and shows a snackbar. Every change goes through fields of the
 * host listener's activity.
 */
package unnamed;

import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;

class SearchAreaClickListener implements View.OnClickListener {

    final SearchNearbyLongClickListener host;

    final MaterialDialog dialog;

    final LatLng position;

    SearchAreaClickListener(SearchNearbyLongClickListener host, MaterialDialog dialog, LatLng position) {
        this.host = host;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v){
        dialog.dismiss();
        MainActivity.getPositionBtn(host.activity).setBackgroundColor(ContextCompat.getColor(host.activity, R.color.search_area));
        // This listener sets the flag and never clears it.
        host.activity.positionOverridden = true;

        // Only latitude and longitude are set on this Location, and the provider name is a fixed
        // label.
        Location loc = new Location("HERE");
        loc.setLatitude(position.latitude);
        loc.setLongitude(position.longitude);
        MainActivity.getAssistant(host.activity).onLocationReceived(loc,true);

        // The old marker and line are removed first, so the previous search point does not stay
        // drawn.
        if (host.activity.userMarker != null) {
            host.activity.userMarker.remove();
        }

        if (host.activity.searchPolyline != null) {
            host.activity.searchPolyline.remove();
        }

        // Without a map nothing is drawn, but the location update above has already been sent.
        if (MainActivity.getMap(host.activity) != null) {

            host.activity.userMarker = MainActivity.getMap(host.activity).addMarker(new MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_search_area)));

            // A Google Maps circle radius is in meters, so this draws a 10 m ring around the point
            // at z-index 1.
            host.activity.searchCircle = MainActivity.getMap(host.activity).addCircle(new CircleOptions()
                    .center(position)
                    .radius(10)
                    .strokeColor(Color.parseColor("#a292bc"))
                    .fillColor(Color.parseColor("#30d1d1e0"))
                    .zIndex(1));

            host.activity.searchPolyline = MapHelper.drawLineToMyMarker(host.activity.userMarker.getPosition(), ContextCompat
                            .getColor(host.activity, R.color.search_area),
                    MainActivity.getMap(host.activity));

        }
        // A Handler created on the click's thread uses that thread's looper, so the runnable runs
        // after this click handler returns.
        Handler handler = new Handler();
        handler.post(MainActivity.getMapLoadedRunnable(host.activity));

        AppUtils.showSnackbarResource(host.activity, host.activity.mapIconLayout, R.string.search_nearby_dialog, Color.WHITE);
    }
}
