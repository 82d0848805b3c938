package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Fade-in end listener; it adds nothing beyond the superclass behaviour.
 */
class SearchFadeInListener extends AnimatorListenerAdapter
{
    final WishListSearchCloseListener2 listener;

    SearchFadeInListener( WishListSearchCloseListener2 listener )
    {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd( Animator animation )
    {
        super.onAnimationEnd( animation );
    }
}
