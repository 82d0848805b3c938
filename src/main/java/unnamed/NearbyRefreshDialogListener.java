/*
 * Dialog button handler that opens the places picker for the nearby screen and then dismisses the
 * dialog it was created with.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

public class NearbyRefreshDialogListener implements View.OnClickListener {

    final ShowNearbyActivity activity;
    final MaterialDialog dialog;

    public NearbyRefreshDialogListener(ShowNearbyActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        ShowNearbyActivity.triggerPlacesPicker(activity);

        dialog.dismiss();
    }
}
