/*
 * Each click flips between two states held on the activity and read through its static accessors.
 * Hiding the list fades it out over 500 ms and then removes it. Showing the list first closes any
 * open marker popup, refreshes the marks and the adapter, and then fades the list in over 1000 ms.
 * The list button shows a map icon while the list is up and a list icon while the map is up.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;

/**
 * Switches between the map view and the list of points of interest; the listShown flag records that
 * the list is showing.
 */
public class ToggleViewClickListener implements View.OnClickListener {

    final MapTourActivity activity;

    public ToggleViewClickListener(MapTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MapTourActivity.isListShown(activity)) {
            MapTourActivity.getListButton(activity).setImageResource(R.drawable.ic_list_2016);
            activity.refreshSelectedMarkers();
            // The flag is cleared before the fade starts, so the end callback below can check
            // whether the list was shown again in the meantime.
            MapTourActivity.setListShown(activity, false);

            MapTourActivity.getPoiLayout(activity).animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // A fade-out cancelled by a second tap ends too; the list then stays.
                    if (!MapTourActivity.isListShown(activity))
                        MapTourActivity.getPoiLayout(activity).setVisibility(View.GONE);
                }
            });
        } else {
            // An open marker popup is closed first, reversing what TourMapMarkerClickListener did
            // when it opened it. The container slides back, the toolbar fades in, the list and
            // back buttons return and the popup is hidden.
            if (MapTourActivity.isDetailsOpen(activity)) {
                MapTourActivity.getContainerLayout(activity).animate().translationY(0);

                MapTourActivity.getToolbar(activity).animate().alpha(1.0f).setDuration(500);

                MapTourActivity.getListButton(activity).setVisibility(View.VISIBLE);
                MapTourActivity.getBackArrowView(activity).setVisibility(View.VISIBLE);

                MapTourActivity.getPopupLayout(activity).setVisibility(View.GONE);
                MapTourActivity.setDetailsOpen(activity, false);
            }

            // Marks are applied before the adapter redraws, so rows reflect the current selection.
            // The adapter may still be null at this point.
            activity.markSelectedPois();
            if (MapTourActivity.getPoiAdapter(activity) != null)
                MapTourActivity.getPoiAdapter(activity).notifyDataSetChanged();

            MapTourActivity.getListButton(activity).setImageResource(R.drawable.ic_map_2016);
            MapTourActivity.setListShown(activity, true);

            // The view is made visible before the alpha animation; a GONE view would never be seen
            // fading in.
            MapTourActivity.getPoiLayout(activity).setVisibility(View.VISIBLE);

            // A ViewPropertyAnimator keeps its listener for later animations on the same view.
            // Setting one that only calls super stops the fade-out listener from being carried
            // into this fade-in.
            MapTourActivity.getPoiLayout(activity).animate().alpha(1f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        }
    }
}
