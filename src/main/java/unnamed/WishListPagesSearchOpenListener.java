/*
 * On a click on the activity's search bar, fades the wlCard to transparent over 500 ms, hides it
 * once the fade ends through SearchFadeOutListener, and sets searchOpen so the back button closes
 * search first. Clicks on any other view do nothing.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;

public class WishListPagesSearchOpenListener implements View.OnClickListener
{
    final WishListActivity wishListActivity;

    public WishListPagesSearchOpenListener( WishListActivity wishListActivity )
    {
        this.wishListActivity = wishListActivity;
    }

    @Override
    public void onClick( View v )
    {
        // Reference comparison, so only the exact search bar instance qualifies.
        if( v == WishListActivity.getSearchBar(this.wishListActivity) )
        {
            this.wishListActivity.findViewById(R.id.wlCard).animate()
                    .alpha(0.0F)
                    .setDuration(500L)
                    .setListener( new SearchFadeOutListener(this) );

            this.wishListActivity.searchOpen = true;
        }
    }

}
