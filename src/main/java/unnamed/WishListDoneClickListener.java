/*
 * Plays the done button's click animation and, through WishListDoneCallback, closes the wish list
 * with its result only after the animation ends.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;

public class WishListDoneClickListener implements View.OnClickListener
{
    final WishListActivity wishListActivity;

    public WishListDoneClickListener( WishListActivity wishListActivity )
    {
        this.wishListActivity = wishListActivity;
    }

    @Override
    public void onClick( View v )
    {
        AnimationHelper.playClickAnimation( v, new WishListDoneCallback(this) );
    }

}
