/*
 * Plays the click animation on the create-tour button; CreateTourAnimationListener then uses this
 * listener's activity to check the wishlist and start tour creation.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;

/**
 * Class used to check for tour creation click
 */
public class TourSelectorCreateClickListener implements View.OnClickListener {

    final TourSelectorActivity activity;

    public TourSelectorCreateClickListener(TourSelectorActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnimationHelper.playClickAnimation(view, new CreateTourAnimationListener(this));
    }

}
