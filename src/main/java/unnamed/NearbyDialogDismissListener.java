/*
 * Dismisses the NearbySearchDialog on click without starting a nearby load, unlike the OK handler,
 * which is built from the same two arguments.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

public class NearbyDialogDismissListener implements View.OnClickListener {
    final ShowNearbyActivity activity;
    final NearbySearchDialog dialog;

    public NearbyDialogDismissListener(ShowNearbyActivity activity, NearbySearchDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
