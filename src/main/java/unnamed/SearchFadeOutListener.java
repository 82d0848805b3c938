/*
 * Ends the card fade-out started when search opens by hiding the wlCard view, so the transparent
 * card no longer takes layout space.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import it.ixdevex.jol.R;

class SearchFadeOutListener extends AnimatorListenerAdapter
{
    final WishListPagesSearchOpenListener listener;

    SearchFadeOutListener( WishListPagesSearchOpenListener listener )
    {
        this.listener = listener;
    }
    
    @Override
    public void onAnimationEnd( Animator animation )
    {
        super.onAnimationEnd( animation );
        // GONE removes the card from layout; WishListPagesSearchCloseListener sets it VISIBLE
        // again before fading it back in.
        listener.wishListActivity.findViewById( R.id.wlCard ).setVisibility( View.GONE );
    }
}
