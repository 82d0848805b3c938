/*
 * Connects the swipe-to-refresh gesture of ShowNearbyFromItem to its item fetch, so pulling down
 * reloads the nearby items.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ShowNearbyFromItem activity;

    public RefreshListener(ShowNearbyFromItem activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        ShowNearbyFromItem.fetchItems(activity);
    }
}
