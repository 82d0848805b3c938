/*
 * Handles the two floating buttons on the main map. The update button refreshes the assistant from
 * the last location kept by the location service and logs an event. The position button resets an
 * overridden position, refreshes the assistant, moves the camera to the user, resolves the address
 * if it is still missing, redraws the markers and logs an event. Any exception is reported with a
 * generic error snackbar.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

public class MainButtonsClickListener implements View.OnClickListener {
    final MainActivity activity;
    public MainButtonsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the two button ids are handled; any other view id falls through and does
            // nothing.
            switch (v.getId()) {
                case R.id.updateBtn:
                        // The assistant is refreshed with forced set to true; the map-pin snackbar
                        // appears only when the fixedPosition preference is false.
                        if (MainActivity.getAssistant(activity) != null) {
                            // Update assistance data and map
                            MainActivity.getAssistant(activity).onLocationReceived(GeofenceLocationService.getLastLocation(), true);

                            // Show an info message unless the position is fixed
                            if (MainActivity.getPrefs(activity).getBoolean("fixedPosition", false)) {
                                MainActivity.getPrefs(activity).getInt("fixedPositionPlace", 0);
                            } else
                                AppUtils.showSnackbarResource(activity, activity.mapIconLayout, R.string.update_map_pin, Color.WHITE);
                        }

                    // The analytics event is sent even when there is no assistant.
                    AnalyticsTracker.sendEvent(activity, MainActivity.class.getCanonicalName(), "UpdateMapFloatButtonClicked", "UpdateData");
                    break;

                case R.id.positionBtn:
                    // The override is reset before the steps below, which all read the service's
                    // last location.
                    if (activity.positionOverridden)
                        MainActivity.resetPositionState(activity);

                    // Update assistance data and map
                    if (MainActivity.getAssistant(activity) != null)
                        MainActivity.getAssistant(activity).onLocationReceived(GeofenceLocationService.getLastLocation(), true);

                    // Get last known location and move the camera to the user
                    if (MainActivity.getMap(activity) != null)
                        MapHelper.updateMyPosition(GeofenceLocationService.getLastLocation(), true, activity.getApplicationContext(), MainActivity.getMap(activity));

                    // Resolve the current address if not yet available
                    if (AddressResolver.lastAddress == null)
                        AddressResolver.resolveLastLocation(activity.getApplicationContext());

                    // Markers are redrawn after the assistant and camera updates.
                    activity.refreshMarkers();

                    AnalyticsTracker.sendEvent(activity, MainActivity.class.getCanonicalName(), "PositionMapFloatButtonClicked", "goToMyPosition");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showSnackbarResource(activity, activity.mapIconLayout, R.string.generic_error, Color.WHITE);
        }
    }
}
