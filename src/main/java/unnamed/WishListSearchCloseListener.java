/*
 * When the search view closes, shows the wishlist title again and clears searchOpen. The
 * back-button listener reads that flag to choose between collapsing the search and finishing.
 */
package unnamed;

import android.view.View;
import android.widget.SearchView;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListToursFragment;

public class WishListSearchCloseListener implements SearchView.OnCloseListener {

    final WishListToursFragment fragment;

    public WishListSearchCloseListener(WishListToursFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClose() {
        fragment.findViewById(R.id.wishlstTitle).setVisibility(View.VISIBLE);
        fragment.searchOpen = false;
        // Returning false lets the SearchView carry out its default close behaviour.
        return false;
    }
}
