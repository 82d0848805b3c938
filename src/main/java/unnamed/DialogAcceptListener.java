/*
 * Confirms the search-here dialog shown after a long press on the nearby map and moves the search
 * to the pressed point. It dismisses the dialog, marks the user position as fixed, and replaces
 * the old search marker and search-area line with new ones. It also draws a small circle at the
 * point, starts the pulse task and launches a NearbyQueryTask with the point's coordinates.
 * Results return through the activity's result callback, while a snackbar and the refresh spinner
 * show that a query is running. All map state read or written here lives on the activity reached
 * through the long-click listener.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

class DialogAcceptListener implements View.OnClickListener {

    /**
     * Gives access to the map activity whose search state is replaced.
     */
    final MapLongClickListener longClickListener;
    final MaterialDialog dialog;
    /**
     * The long-pressed point; it becomes the new search center and the query location.
     */
    final LatLng position;

    DialogAcceptListener(MapLongClickListener longClickListener, MaterialDialog dialog, LatLng position) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
        this.position = position;
    }

    /**
     * Order matters: the new search marker must be on the map before the line is drawn, because
     * the line takes that marker's position. The coordinates are sent as decimal strings built by
     * concatenation, e.g. 45.07 becomes "45.07".
     */
    @Override
	public void onClick(View v) {
		// Dismissed first so the dialog is gone before the map updates below run.
		dialog.dismiss();
        // A static flag, so it applies to every ShowNearbyActivity instance, not only this one.
        ShowNearbyActivity.userPositionFixed = true;
        // remove old search Marker if any
        if (ShowNearbyActivity.getSearchMarker(longClickListener.activity) != null) {
            // Removing the old marker before adding a new one keeps a single search marker on the
            // map; on the first search there is none, so this is skipped.
            ShowNearbyActivity.getSearchMarker(longClickListener.activity).remove();
        }
        // add new search marker
        ShowNearbyActivity.setSearchMarker(longClickListener.activity, ShowNearbyActivity.getMap(longClickListener.activity).addMarker(
                new MarkerOptions()
                        .position(position)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.pin_search_area))));

        // remove old search area if any
        if (longClickListener.activity.searchAreaLine != null) {
            // The same rule holds for the search-area line: the old one is removed before its
            // replacement is drawn.
            longClickListener.activity.searchAreaLine.remove();
        }
        // set new pointer on user position
        longClickListener.activity.userCircle = ShowNearbyActivity.getMap(longClickListener.activity).addCircle(
                new CircleOptions().center(position).radius(10)
                        .strokeColor(Color.parseColor("#a292bc"))
                        .fillColor(Color.parseColor("#30d1d1e0")).zIndex(1));

        // set new search area
        longClickListener.activity.searchAreaLine = MapHelper.drawLineToMyMarker(
                ShowNearbyActivity.getSearchMarker(longClickListener.activity)
                        .getPosition(),
                ContextCompat.getColor(longClickListener.activity,
                        R.color.search_area),
                ShowNearbyActivity.getMap(longClickListener.activity));

        // start pulsing the user circle
        new Handler().post(ShowNearbyActivity.getRadiusPulseTask(longClickListener.activity));
        // refresh nearby Query
        new NearbyQueryTask(longClickListener.activity.getApplicationContext(),
                ShowNearbyActivity.getListMode(longClickListener.activity),
                ShowNearbyActivity.getResultCallback(longClickListener.activity)).execute(
                new NearbyRequest("" + position.latitude, ""
                        + position.longitude));
        // show info snackbar
        AppUtils.showSnackbarResource(
                longClickListener.activity,
                ShowNearbyActivity.getCoordinatorLayout(longClickListener.activity),
                R.string.search_nearby_dialog, Color.WHITE);
        // display refresh animation
        ShowNearbyActivity.getRefreshLayout(longClickListener.activity).setRefreshing(true);
	}
}
