/*
 * Runs when the update button's click animation ends: it opens the distance dialog for the
 * activity held by the originating click listener and logs the refresh.
 */
package unnamed;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

class NearbyUpdateAnimationListener implements AnimationHelper.AnimationEndListener {

    final NearbyUpdateClickListener listener;

    NearbyUpdateAnimationListener(NearbyUpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd() {
        ShowNearbyActivity.triggerDistanceDialog(listener.activity);
        AnalyticsTracker.sendEvent(listener.activity, ShowNearbyActivity.class.getCanonicalName(), "UpdateButtonClicked", "Refresh Data");
    }
}
