/*
 * Filters the pager pages as the search text changes, lowercasing the text with the default locale
 * first. Submitting adds nothing and returns false, so the search view keeps its default submit
 * handling.
 */
package unnamed;

import android.widget.SearchView;

import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;

import java.util.Locale;

public class WishListPagesQueryListener implements SearchView.OnQueryTextListener
{
    final WishListActivity wishListActivity;

    public WishListPagesQueryListener( WishListActivity wishListActivity )
    {
        this.wishListActivity = wishListActivity;
    }

    @Override
    public boolean onQueryTextSubmit( String query )
    {
        return false;
    }

    @Override
    public boolean onQueryTextChange( String newText )
    {
        boolean res = false;

        if( this.wishListActivity.pagerAdapter != null )
        {
            // Lowercasing makes Museo and museo filter alike.
            newText = newText.toLowerCase( Locale.getDefault() );
            ((WishListPagerAdapter)this.wishListActivity.pagerAdapter).filterPages( newText );
            // true marks the change as handled only when there was an adapter to filter; with
            // none, false is returned.
            res = true;
        }

        return res;
    }
}
