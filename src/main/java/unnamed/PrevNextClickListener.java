/*
 * Plays the click animation on a previous or next button, then lets DetailsWishListNavCallback act
 * on the view's id once the animation ends.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

public class PrevNextClickListener implements View.OnClickListener
{
    final DetailsWishList detailsWishList;

    public PrevNextClickListener( DetailsWishList detailsWishList )
    {
        this.detailsWishList = detailsWishList;
    }

    @Override
    public void onClick( View v )
    {
        AnimationHelper.playClickAnimation( v, new DetailsWishListNavCallback(this, v) );
    }
}
