/*
 * Handles the restore choice after a search elsewhere. If an assistant exists, it gets
 * GeofenceLocationService's last location and a snackbar reports the pin update. Then the override
 * flag is cleared, an event is logged, the dialog closes and the assistant is shown.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

public class RestorePositionClickListener implements View.OnClickListener {

    final MainActivity activity;
    final MaterialDialog dialog;

    public RestorePositionClickListener(MainActivity activity, MaterialDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // Without an assistant, the location update and snackbar are skipped, but the flag is
        // still reset.
        if(MainActivity.getAssistant(activity)!=null) {
            MainActivity.getAssistant(activity).onLocationReceived(GeofenceLocationService.getLastLocation(), true);
            AppUtils.showSnackbarResource(activity, activity.mapIconLayout, R.string.update_map_pin, Color.WHITE);
        }
        // Clearing this flag marks the position as the real one rather than a searched place.
        activity.positionOverridden = false;
        AnalyticsTracker.sendEvent(activity,MainActivity.class.getCanonicalName(),"RestoreUserPositionAftersearchInOtherPlace","UpdateData");
        dialog.dismiss();
        MainActivity.showAssistant(activity, true);
    }
}
