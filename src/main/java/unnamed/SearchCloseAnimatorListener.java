/*
 * End listener for the fade-in started by SearchCloseListener; it runs only the adapter's empty
 * default, so nothing follows.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener for the search close animation.
 */
class SearchCloseAnimatorListener extends AnimatorListenerAdapter {

    final SearchCloseListener owner;

    SearchCloseAnimatorListener(SearchCloseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
