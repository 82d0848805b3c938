/*
 * When the search view closes, shows the wlCard again, fades its alpha back to 1 over 1000 ms and
 * clears searchOpen. Returning false lets the search view still run its default close behavior.
 */
package unnamed;

import android.view.View;
import android.widget.SearchView;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;

public class WishListPagesSearchCloseListener implements SearchView.OnCloseListener
{
    final WishListActivity wishListActivity;

    public WishListPagesSearchCloseListener( WishListActivity wishListActivity )
    {
        this.wishListActivity = wishListActivity;
    }

    @Override
    public boolean onClose()
    {
        // Made VISIBLE first because the fade-out listener set it GONE; without this the fade-in
        // would not be seen.
        wishListActivity.findViewById( R.id.wlCard ).setVisibility( View.VISIBLE );

        this.wishListActivity.findViewById(R.id.wlCard).animate()
                .alpha(1.0F)
                .setDuration(1000L)
                .setListener( new SearchFadeInListener(this) );

        this.wishListActivity.searchOpen = false;
        return false;
    }
}
