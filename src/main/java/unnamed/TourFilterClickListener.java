package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;

/**
 * Class used to check for filter click
 */
public class TourFilterClickListener implements View.OnClickListener {

    /**
     * Activity whose filter panel this click toggles.
     */
    final TourSelectorActivity activity;

    public TourFilterClickListener(TourSelectorActivity activity){
        this.activity = activity;
    }

    // Animate the view on click then run the listener
    @Override
    public void onClick(View view) {
        // The panel toggle runs only after the click animation finishes, through
        // FilterAnimationListener.
        AnimationHelper.playClickAnimation(view, new FilterAnimationListener(this));
    }
}
