/*
 * Finishes the details activity on click, returning to the screen below it in the back stack.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

/**
 * Class used to check for close click
 */
public class WishListCloseClickListener implements View.OnClickListener {

    private final DetailsWishList activity;

    public WishListCloseClickListener(DetailsWishList activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
