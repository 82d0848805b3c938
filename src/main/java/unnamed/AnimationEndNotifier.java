/*
 * Adapts an Animator's end event to AnimationHelper.AnimationEndListener. Only the end is passed
 * on; the adapter's other callbacks do nothing.
 */
package unnamed;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Tells an AnimationHelper.AnimationEndListener when the animation it listens to ends.
 */
public class AnimationEndNotifier extends AnimatorListenerAdapter {

    final AnimationHelper.AnimationEndListener listener;

    public AnimationEndNotifier(AnimationHelper.AnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null listener is allowed, and the end is then ignored.
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }
}
