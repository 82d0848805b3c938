/*
 * Listener for the end of the card fade-in that runs when search closes; it keeps its creator and
 * only runs the adapter's default end handling.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SearchFadeInListener extends AnimatorListenerAdapter
{
    final WishListPagesSearchCloseListener listener;

    SearchFadeInListener( WishListPagesSearchCloseListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd( Animator animation )
    {
        super.onAnimationEnd( animation );
    }
}
