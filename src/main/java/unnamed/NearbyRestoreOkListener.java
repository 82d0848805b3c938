/*
 * Accepts the offer to restore the user position after a search in another place. It drops the
 * fixed position and the drawn search area, starts a new nearby load, shows the map-pin snackbar,
 * logs the choice, then dismisses the dialog and finishes the activity.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

public class NearbyRestoreOkListener implements View.OnClickListener {
    final ShowNearbyActivity activity;
    final MaterialDialog dialog;
    public NearbyRestoreOkListener(ShowNearbyActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // Clearing userPositionFixed stops the radius pulse loop, and the search area line is
        // removed before the fresh load starts.
        ShowNearbyActivity.userPositionFixed = false;
        if (activity.searchAreaLine != null) {
            activity.searchAreaLine.remove();
        }
        ShowNearbyActivity.triggerNearbyLoad(activity);

        AppUtils.showSnackbarResource(activity, ShowNearbyActivity.getCoordinatorLayout(activity), R.string.update_map_pin, Color.WHITE);
        AnalyticsTracker.sendEvent(activity, ShowNearbyActivity.class.getCanonicalName(), "RestoreUserPositionAftersearchInOtherPlace", "UpdateData");
        dialog.dismiss();
        activity.finish();
    }
}
