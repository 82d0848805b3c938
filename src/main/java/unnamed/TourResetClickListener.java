/*
 * Works as the close or reset control. Outside preview mode it finishes the activity. In preview
 * mode it leaves preview, clears the marker lookups, rebuilds the map, restores the selected
 * markers and brings back the editing buttons.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;

public class TourResetClickListener implements View.OnClickListener {

    final MapTourActivity activity;

    public TourResetClickListener(MapTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!MapTourActivity.isPreviewMode(activity)) {
            activity.finish();
        } else {
            MapTourActivity.setPreviewMode(activity, false);

            // All three marker collections are emptied before populateMapFor, so the rebuild
            // starts with no markers from the previous build.
            activity.markerToPoi.clear();
            activity.poiToMarker.clear();
            MapTourActivity.getMarkers(activity).clear();

            MapTourActivity.populateMapFor(activity);

            // Selected markers are looked up again after the rebuild, because the old Marker
            // objects were cleared along with the maps.
            MapTourActivity.setSelectedMarkers(activity, activity.findSelectedMarkers());
            activity.markSelectedPois();
            activity.refreshSelectedMarkers();

            activity.summaryLayout.setVisibility(View.GONE);
            MapTourActivity.getSaveButton(activity).setVisibility(View.GONE);
            MapTourActivity.getListButton(activity).setVisibility(View.VISIBLE);

            activity.createButtonLayout.setVisibility(View.VISIBLE);
            // The bottom button text goes back to the preview label, ready for the next preview.
            MapTourActivity.getButtonTextView(activity).setText(activity.getResources().getString(R.string.preview_button));
        }
    }
}
