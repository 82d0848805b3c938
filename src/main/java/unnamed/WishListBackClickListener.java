package unnamed;

import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListToursFragment;

/**
 * Listener to close the wishlist if the search was not opened. Otherwise, it will close the search field.
 *
 */
public class WishListBackClickListener implements View.OnClickListener {

    final WishListToursFragment fragment;

    public WishListBackClickListener(WishListToursFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
       // The search listeners set searchOpen on open and clear it on close, so back first
       // collapses the search and only a second press finishes.
       if (fragment.searchOpen) {
                fragment.searchOpen = false;
                WishListToursFragment.getSearchBar(fragment).onActionViewCollapsed();
                fragment.findViewById(R.id.wishlstTitle).setVisibility(View.VISIBLE);
            } else {
                fragment.finish();
            }

    }
}
