/*
 * Confirms the nearby search dialog: it starts a nearby load for the activity first, then
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

public class NearbyDialogOkListener implements View.OnClickListener {
    final ShowNearbyActivity activity;
    final NearbySearchDialog dialog;

    public NearbyDialogOkListener(ShowNearbyActivity activity, NearbySearchDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ShowNearbyActivity.triggerNearbyLoad(activity);
        dialog.dismiss();
    }

}
