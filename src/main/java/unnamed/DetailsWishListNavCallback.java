/*
 * Handles the end of the click animation on the details screen's previous and next buttons, only
 * logging which of the two was pressed.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import it.ixdevex.jol.R;

class DetailsWishListNavCallback implements AnimationHelper.AnimationEndListener
{
    final PrevNextClickListener listener;
    final View v;

    DetailsWishListNavCallback( PrevNextClickListener listener, View v )
    {
        this.listener = listener;
        this.v = v;
    }

    @Override
    public void onAnimationEnd()
    {
        // Any other view id falls through without effect.
        switch( v.getId() )
        {
            case R.id.imagePrev:
                Log.d( "WL_Details", "Prev!" );
                break;
            case R.id.imageNext:
                Log.d( "WL_Details", "Next!" );
                break;
        }
    }
}
