package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;

/**
 * Class used to check for tour creation click
 */
public class CreateTourClickListener2 implements View.OnClickListener {

    final TourSelectorActivity activity;

    public CreateTourClickListener2(TourSelectorActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tour creation check is deferred until the click animation ends.
        AnimationHelper.playClickAnimation(view, new CreateTourAnimationListener(this));
    }

}
