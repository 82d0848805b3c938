package unnamed;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

/**
 * Keeps each new fix as the last location and passes it on to the location observers.
 */
public class GeofenceLocationListener implements LocationListener {

    final GeofenceLocationService service;

    public GeofenceLocationListener(GeofenceLocationService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The last location is stored before the observers run, so an observer that reads it back
        // sees this same fix.
        GeofenceLocationService.setLastLocation(location);
        for (GeofenceLocationService.LocationObserver observer : GeofenceLocationService.getLocationListeners()) {
            observer.onLocationChanged(location, false);
        }
    }
}
