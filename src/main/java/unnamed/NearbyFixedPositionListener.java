/*
 * Switches the nearby screen to a fixed position: it stores the fixedPosition preference, shows
 * the refresh spinner, starts a nearby load and dismisses the dialog.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

public class NearbyFixedPositionListener implements View.OnClickListener {
    final ShowNearbyActivity activity;
    final NearbyThingsDialog dialog;
    public NearbyFixedPositionListener(ShowNearbyActivity activity, NearbyThingsDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // commit writes the preference synchronously, so the flag is stored before the load below
        // starts.
        ShowNearbyActivity.getPrefs(activity).edit().putBoolean("fixedPosition", true).commit();
        // The spinner is shown before the load; NearbyLoadCallback turns it off on both success
        // and failure.
        ShowNearbyActivity.getRefreshLayout(activity).setRefreshing(true);
        ShowNearbyActivity.triggerNearbyLoad(activity);
        dialog.dismiss();
    }
}
