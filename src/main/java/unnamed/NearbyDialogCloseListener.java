/*
 * Close button handler that dismisses the MaterialDialog passed in at construction; it keeps the
 * activity but starts no load or search.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

public class NearbyDialogCloseListener implements View.OnClickListener {

    final MaterialDialog dialog;
    final ShowNearbyActivity activity;

    public NearbyDialogCloseListener(ShowNearbyActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
