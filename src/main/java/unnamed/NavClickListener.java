/*
 * Click handler for the navigation arrows: it plays the shared click animation and leaves the
 * follow-up to NavAnimationListener, which receives the clicked view.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

public class NavClickListener implements View.OnClickListener {

    final TourDetailsActivity activity;

    public NavClickListener(TourDetailsActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.playClickAnimation(v, new NavAnimationListener(this,v));
    }
}
