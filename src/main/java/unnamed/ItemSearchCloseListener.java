/*
 * When the ShowNearbyFromItem search view closes, brings the card layout back by fading it to full
 * opacity over one second, then clears the loading flag.
 */
package unnamed;

import android.view.View;
import android.widget.SearchView;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;

/**
 * Listener for the search close event.
 */
public class ItemSearchCloseListener implements SearchView.OnCloseListener {

    final ShowNearbyFromItem activity;

    public ItemSearchCloseListener(ShowNearbyFromItem activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        // Made visible first, because the fade-out left it GONE and an alpha animation alone would
        // not show it.
        ShowNearbyFromItem.getCardLayout(activity).setVisibility(View.VISIBLE);
        ShowNearbyFromItem.getCardLayout(activity).animate().alpha(1.0f)
                .setDuration(1000)
                .setListener(new ItemSearchCloseAnimatorListener(this));
        activity.loading = false;
        // Returning false lets the search view carry out its default close.
        return false;
    }
}
