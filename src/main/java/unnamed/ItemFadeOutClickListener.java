/*
 * Fades out the card layout of ShowNearbyFromItem when its search bar is clicked, setting the
 * activity's loading flag first; clicks on other views are ignored.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;

/**
 * Fade out animation for item click event.
 */
public class ItemFadeOutClickListener implements View.OnClickListener {

    final ShowNearbyFromItem activity;

    public ItemFadeOutClickListener(ShowNearbyFromItem activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == ShowNearbyFromItem.getSearchBar(activity)) {
            // Set before the fade starts; ItemSearchCloseListener clears it when the search
            // closes. There is no visibility check, so each click starts the fade again.
            activity.loading = true;
            // fade out animation
            ShowNearbyFromItem.getCardLayout(activity).animate().alpha(0.0f)
                    .setDuration(500)
                    .setListener(new ItemFadeOutAnimatorListener(this));
        }
    }
}
