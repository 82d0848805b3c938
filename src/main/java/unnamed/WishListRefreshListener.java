/*
 * On a swipe-to-refresh gesture, asks the hosting WishListActivity to check authentication and
 * load. The cast throws ClassCastException if the fragment is hosted by any other activity.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;

class WishListRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

    final NearbyWishListFragment fragment;

    WishListRefreshListener(NearbyWishListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        ((WishListActivity)fragment.getActivity()).checkAuthAndLoad();
    }

}
