/*
 * Animation listener that finishes the held RotateActivity when its animation ends. The start and
 * repeat callbacks are empty, so a repeating animation closes the screen only after its last run.
 */
package unnamed;

import android.view.animation.Animation;

import it.ixdevex.jol.scube.welranix.deprecated.RotateActivity;

/**
 * Closes the rotate screen once its back flip has ended.
 */
public class RotateEndListener implements Animation.AnimationListener {

    final RotateActivity activity;

    public RotateEndListener(RotateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
