/*
 * Plays the click animation on the update button and leaves the follow-up to
 * NearbyUpdateAnimationListener, which reaches the activity through this listener.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

public class NearbyUpdateClickListener implements View.OnClickListener {
    final ShowNearbyActivity activity;
    public NearbyUpdateClickListener(ShowNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.playClickAnimation(v, new NearbyUpdateAnimationListener(this));
    }
}
