/*
 * When the ShowNearbyActivity search view closes, restores the circle view hidden by
 * FadeOutClickListener by making it visible and fading it back to full opacity over one second.
 */
package unnamed;

import android.view.View;
import android.widget.SearchView;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

/**
 * Listener for the search close event.
 */
public class SearchCloseListener implements SearchView.OnCloseListener {

    final ShowNearbyActivity activity;

    public SearchCloseListener(ShowNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        activity.includeCircleView.setVisibility(View.VISIBLE);
        activity.includeCircleView.animate().alpha(1.0f)
                .setDuration(1000)
                .setListener(new SearchCloseAnimatorListener(this));
        // Returning false keeps the search view's default close behavior.
        return false;
    }
}
