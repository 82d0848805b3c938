/*
 * When the done button's click animation ends, returns RESULT_OK with the WISHLIST place type name
 * under ElementType and finishes the wish-list activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

class WishListDoneCallback implements AnimationHelper.AnimationEndListener
{
    final WishListDoneClickListener listener;

    WishListDoneCallback( WishListDoneClickListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd()
    {
        Intent intent = new Intent();
        intent.putExtra("ElementType", PlaceType.WISHLIST.name());
        // The result has to be set before finish so that the calling activity receives it.
        listener.wishListActivity.setResult(Activity.RESULT_OK, intent);
        listener.wishListActivity.finish();
    }
}
