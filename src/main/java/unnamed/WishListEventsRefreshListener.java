/*
 * Handles the swipe-to-refresh gesture on the wish-list page by asking the host WishListActivity
 * to check login and load; the cast requires the fragment to be hosted by a WishListActivity.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;

class WishListEventsRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    final WishListFragment fragment;

    WishListEventsRefreshListener( WishListFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        ((WishListActivity)this.fragment.getActivity()).checkAuthAndLoad();
    }
}
