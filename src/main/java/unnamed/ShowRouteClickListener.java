/*
 * Starts route calculation for the tour being built. On click it enters preview mode and closes
 * the details popup and the poi list if they are open. When at least two markers are chosen, it
 * puts the user's location marker first, turns the chosen markers into indexed GeoPoints and runs
 * DirectionsTask behind a progress dialog with a running stopwatch; with fewer, it shows a toast.
 * The route listener maps the returned indexes back into this same selected-marker list, so its
 * order must not change until the result arrives.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.Marker;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;

public class ShowRouteClickListener implements View.OnClickListener {

    final MapTourActivity activity;

    public ShowRouteClickListener(MapTourActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Preview mode is set even when no route is started for lack of markers.
        MapTourActivity.setPreviewMode(activity,true);

        // Same closing steps as a map tap on an open popup: the container returns to rest, the
        // toolbar fades in, the list button and back arrow are shown, and the popup is hidden.
        if (MapTourActivity.isDetailsOpen(activity)) {

            MapTourActivity.getContainerLayout(activity).animate().translationY(0);
            MapTourActivity.getToolbar(activity).animate().alpha(1.0f).setDuration(500);

            MapTourActivity.getListButton(activity).setVisibility(View.VISIBLE);
            MapTourActivity.getBackArrowView(activity).setVisibility(View.VISIBLE);

            MapTourActivity.getPopupLayout(activity).setVisibility(View.GONE);
            MapTourActivity.setDetailsOpen(activity,false);

        }

        // Resets the list icon, refreshes the chosen markers' icons and fades the poi list out.
        // Its end listener hides the list only after the fade finishes.
        if(MapTourActivity.isListShown(activity)) {
            MapTourActivity.getListButton(activity).setImageResource(R.drawable.ic_list_2016);
            activity.refreshSelectedMarkers();
            MapTourActivity.setListShown(activity,false);
            MapTourActivity.getPoiLayout(activity).animate().alpha(0.0f).setDuration(500).
                    setListener(new RouteAnimationEndListener(this));

        }

        // At least two chosen markers are needed; the location marker is added after this check,
        // and one left from a tap whose route failed is taken out before it.
        MapTourActivity.getSelectedMarkers(activity).remove(MapTourActivity.getMyLocationMarker(activity));
        if(MapTourActivity.getSelectedMarkers(activity).size() >= 2) {

            MapTourActivity.getListButton(activity).setVisibility(View.GONE);

            // Inserting the location marker at index 0 shifts the selection indexes up by one.
            MapTourActivity.getSelectedMarkers(activity).add(0,MapTourActivity.getMyLocationMarker(activity));




            // The array is sized after the location marker is added, so it holds the chosen
            // markers plus one.
            GeoPoint points[] = new GeoPoint[MapTourActivity.getSelectedMarkers(activity).size()];


            if(MapTourActivity.getSelectedMarkers(activity).size() != 0) {
                for (int i = 0; i < MapTourActivity.getSelectedMarkers(activity).size(); i++) {
                    // Each point's id is its position in the selected list, with 0 for the
                    // location marker. For example, two chosen markers give points 0, 1 and 2.
                    points[i] = new GeoPoint(i,
                            MapTourActivity.getSelectedMarkers(activity).get(i).getTitle(),
                            MapTourActivity.getSelectedMarkers(activity).get(i).getPosition().latitude,
                            MapTourActivity.getSelectedMarkers(activity).get(i).getPosition().longitude);
                }
            }

            // The route listener stops the stopwatch and shows the elapsed time.
            activity.stopwatch.start();

            // Indeterminate progress dialog. The route listener dismisses it both on success and
            // on an empty result.
            activity.progressDialog = ProgressDialog.show(activity, activity.getResources().getString(R.string.loading_path_title),
                    activity.getResources().getString(R.string.loading_path_description), true);

            // The activity's route listener receives the result.
            DirectionsTask directionsTask = new DirectionsTask(activity.getApplicationContext(), MapTourActivity.getRouteListener(activity), MapTourActivity.isFirstTime(activity));
            directionsTask.execute(points);
        } else {

            // Shown when fewer than two markers, not counting the location marker, are chosen.
            Toast.makeText(activity.getApplicationContext(), R.string.empty_marker, Toast.LENGTH_SHORT).show();
        }
    }
};
