/*
 * Completes the circle-view fade-out started by FadeOutClickListener by taking the view out of the
 * layout once its alpha animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener for the fade out animation.
 */
class FadeOutAnimatorListener extends AnimatorListenerAdapter {

    final FadeOutClickListener owner;

    FadeOutAnimatorListener(FadeOutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE rather than just transparent, so the faded view no longer takes space or receives
        // touches.
        owner.activity.includeCircleView.setVisibility(View.GONE);
    }
}
