/*
 * Opens the add screen that fits the wish-list pager's current tab. Page 0 starts
 * ShowNearbyActivity for events, page 1 starts it for points of interest, and any other page
 * starts TourSelectorActivity. The place type travels as the name of a PlaceType constant under
 * the ElementType extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;
import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;

public class WishListAddClickListener implements View.OnClickListener
{
    final WishListActivity wishListActivity;

    public WishListAddClickListener( WishListActivity wishListActivity )
    {
        this.wishListActivity = wishListActivity;
    }

    @Override
    public void onClick( View v )
    {
        // The pager index picks the element type: 0 maps to EVENT and 1 to POI, so reordering the
        // pages changes which type is requested.
        if( WishListActivity.getViewPager(this.wishListActivity).getCurrentItem() == 0 )
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable( "ElementType", PlaceType.EVENT.name() );
            Intent intent = new Intent( this.wishListActivity, ShowNearbyActivity.class );
            intent.putExtras( bundle );
            this.wishListActivity.startActivity( intent );
        }
        else if( WishListActivity.getViewPager(this.wishListActivity).getCurrentItem() == 1 )
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable( "ElementType", PlaceType.POI.name() );
            Intent intent = new Intent( this.wishListActivity, ShowNearbyActivity.class );
            intent.putExtras( bundle );
            this.wishListActivity.startActivity( intent );
        }
        else
        {
            // Any index other than 0 or 1 gets the tour picker, with no extras.
            Intent intent = new Intent( this.wishListActivity, TourSelectorActivity.class );
            this.wishListActivity.startActivity( intent );
        }
    }
}
