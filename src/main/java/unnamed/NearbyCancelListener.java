/*
 * Cancel button handler that dismisses the NearbyThingsDialog it was created with and changes no
 * activity state.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

public class NearbyCancelListener implements View.OnClickListener {
    final ShowNearbyActivity activity;
    final NearbyThingsDialog dialog;
    public NearbyCancelListener(ShowNearbyActivity activity, NearbyThingsDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
