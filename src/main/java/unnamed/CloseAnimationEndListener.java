package unnamed;

import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.TutorialActivity;

/**
 * Runs after the click animation; only the close button has an action.
 */
class CloseAnimationEndListener implements AnimationHelper.AnimationEndListener
{
    final TutorialCloseListener outer;
    final View view;

    CloseAnimationEndListener(TutorialCloseListener outer, View view)
    {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void onAnimationEnd()
    {
        // Any other view id does nothing.
        switch (view.getId())
        {
            case R.id.close_btn:
                TutorialActivity.requestClose(outer.activity);
                break;
        }

    }
}
