/*
 * Fades out the activity's circle view when the search view is clicked and removes the highlight
 * from the selected marker. Clicks on any other view, or while the circle view is not shown, do
 * nothing.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

/**
 * Listener for the fade out click event.
 */
public class FadeOutClickListener implements View.OnClickListener {

    final ShowNearbyActivity activity;

    public FadeOutClickListener(ShowNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == ShowNearbyActivity.getSearchView(activity)) {
            // isShown also needs every ancestor to be visible; once the fade has ended and the
            // view is GONE, further clicks do nothing.
            if (activity.includeCircleView.isShown()) {
                // fade out animation
                activity.includeCircleView.animate().alpha(0.0f)
                        .setDuration(500)
                        .setListener(new FadeOutAnimatorListener(this));
                // Passing false with the current selection drops its highlight; this runs at once,
                // not after the fade.
                ShowNearbyActivity.triggerMarkerIconRefresh(activity, false,
                        ShowNearbyActivity.getSelectedMarker(activity));
            }
        }
    }
}
