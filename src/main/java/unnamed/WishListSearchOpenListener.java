/*
 * Reacts only to clicks on the fragment's own search bar by hiding the title and setting
 * searchOpen. The close and back listeners clear that flag again.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListToursFragment;

/**
 * Hides the wishlist title when the search view is clicked.
 *
 */
public class WishListSearchOpenListener implements View.OnClickListener {

    final WishListToursFragment fragment;

    public WishListSearchOpenListener(WishListToursFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A reference comparison, so clicks from any other view are ignored.
        if (v == WishListToursFragment.getSearchBar(fragment)) {
            fragment.findViewById(R.id.wishlstTitle).setVisibility(View.GONE);
            fragment.searchOpen = true;
        }
    }
}
