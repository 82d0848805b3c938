/*
 * Completes a tap on the tutorial's close control: once the click animation has ended, it asks the
 * tutorial activity to close. This happens only when the animated view is the close button; any
 * other view id does nothing.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.TutorialActivity;

class CloseAnimationEndListener implements AnimationHelper.AnimationEndListener
{
    final TutorialCloseListener closeListener;
    final View view;

    CloseAnimationEndListener(TutorialCloseListener closeListener, View view)
    {
        this.closeListener = closeListener;
        this.view = view;
    }

    @Override
    public void onAnimationEnd()
    {
        switch (view.getId())
        {
            case R.id.close_btn:
                TutorialActivity.requestClose(closeListener.activity);
                break;
        }

    }
}
