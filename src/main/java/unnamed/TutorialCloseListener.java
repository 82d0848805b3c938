/*
 * Plays the click animation on the tapped view and passes the close decision to
 * CloseAnimationEndListener, so the tutorial closes only after the animation ends.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.TutorialActivity;

public class TutorialCloseListener implements View.OnClickListener
{
    final TutorialActivity activity;

    public TutorialCloseListener(TutorialActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        AnimationHelper.playClickAnimation(view, new CloseAnimationEndListener(this, view));
    }
}
