/*
 * Click handler for the tour action buttons: it plays the click animation and passes the clicked
 * view to ShareAnimationListener, which decides between removing and sharing the tour.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

public class ShareClickListener implements View.OnClickListener {

    final TourDetailsActivity activity;

    public ShareClickListener(TourDetailsActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.playClickAnimation(v, new ShareAnimationListener(this,v));
    }
}
