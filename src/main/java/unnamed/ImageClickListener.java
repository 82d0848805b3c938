/*
 * Click handler for the details screen's action buttons: it plays the click animation on the
 * tapped view and leaves the action to DetailsWishListActionCallback, which runs when the
 * animation ends.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

public class ImageClickListener implements View.OnClickListener
{
    /**
     * Read by the callback to reach the activity.
     */
    final DetailsWishList detailsWishList;

    public ImageClickListener( DetailsWishList detailsWishList )
    {
        this.detailsWishList = detailsWishList;
    }

    @Override
    public void onClick( View v )
    {
        AnimationHelper.playClickAnimation( v, new DetailsWishListActionCallback(this, v) );
    }
}
