/*
 * Forwards each location update from the geofence location service, with its forced flag, to
 * MainActivity's static updateUserLocation for the stored activity.
 */
package unnamed;

import android.location.Location;

import it.ixdevex.jol.scube.welranix.MainActivity;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

public class MainLocationListener implements GeofenceLocationService.LocationObserver {
    final MainActivity activity;
    public MainLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location, boolean forced) {
        MainActivity.updateUserLocation(activity, location, forced);
    }

}
