/*
 * Passes each wish-list load phase on to WishListActivity's pager adapter: start refreshes the
 * pages, success and error both reload them, and not-modified pauses them. An error is also logged
 * and shown as a long snackbar with white text on the activity's coordinator layout. Every method
 * casts the activity's pagerAdapter to WishListPagerAdapter, so that field must hold one.
 */
package unnamed;

import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;

import java.util.Map;

public class WishListPagesLoadCallback implements LoadWishListCallback
{
    final WishListActivity wishListActivity;

    public WishListPagesLoadCallback( WishListActivity wishListActivity )
    {
        this.wishListActivity = wishListActivity;
    }

    @Override
    public void onLoadStarted()
    {
        ((WishListPagerAdapter)this.wishListActivity.pagerAdapter).refreshPages();
    }

    @Override
    public void onLoadSuccess(Map<String, WishListEvent> resultSet)
    {
        ((WishListPagerAdapter)this.wishListActivity.pagerAdapter).reloadPages();
    }

    @Override
    public void onLoadError(String errorMessage)
    {
        Log.e( "Wish List", "Something wrong happened refreshing data! " + errorMessage );
        ((WishListPagerAdapter)this.wishListActivity.pagerAdapter).reloadPages();
        // When the layout has no such view this is null, and only the log and the reload happen.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)this.wishListActivity.findViewById( R.id.coordinator );

        SpannableStringBuilder snackbarText = new SpannableStringBuilder();
        snackbarText.append( errorMessage );
        // The span runs from 0 to the text length, so the whole message is white; a 12-character
        // message spans 0 to 12.
        snackbarText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, snackbarText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if( coordinatorLayout != null )
        {
            Snackbar.make( coordinatorLayout, snackbarText, Snackbar.LENGTH_LONG ).show();
        }
    }

    @Override
    public void onLoadNotModified()
    {
        ((WishListPagerAdapter)this.wishListActivity.pagerAdapter).pausePages();
    }
}
