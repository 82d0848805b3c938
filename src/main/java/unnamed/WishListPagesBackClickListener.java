/*
 * Handles the back button on the wish-list screen: while search is open it collapses the search
 * bar, shows the title again and clears searchOpen; otherwise it finishes the activity. So with
 * search open, the first press ends search and the second one leaves the screen.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;

public class WishListPagesBackClickListener implements View.OnClickListener
{
    final WishListActivity wishListActivity;

    public WishListPagesBackClickListener( WishListActivity wishListActivity )
    {
        this.wishListActivity = wishListActivity;
    }

    @Override
    public void onClick( View v )
    {
        if( wishListActivity.searchOpen )
        {
            wishListActivity.searchOpen = false;
            WishListActivity.getSearchBar(this.wishListActivity).onActionViewCollapsed();
            wishListActivity.findViewById( R.id.wishlstTitle ).setVisibility( View.VISIBLE );
        }
        else
        {
            wishListActivity.finish();
        }
    }
}
