/*
 * End listener for the card fade-in started by ItemSearchCloseListener; it calls only the
 * adapter's empty default, so nothing else happens.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener for the search close animation.
 */
class ItemSearchCloseAnimatorListener extends AnimatorListenerAdapter {

    final ItemSearchCloseListener owner;

    ItemSearchCloseAnimatorListener(ItemSearchCloseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
