/*
 * Animator listener tied to a ShowNearbyFromItem; at the end of an animation it runs only the
 * adapter's empty default handler and adds no behavior of its own.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;

/**
 * Handle animation events.
 */
public class ItemAnimatorListener extends AnimatorListenerAdapter {

    final ShowNearbyFromItem activity;

    public ItemAnimatorListener(ShowNearbyFromItem activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
