/*
 * Handles the connection events of the geofence service's API client. On connect, it starts
 * location updates and then registers geofences only if the app-wide switch and the
 * "enable_nearby_notifications" preference both allow it. A suspension is only logged.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

/**
 * Once the location client is connected, starts the location updates and registers the geofences
 * when nearby notifications are on.
 */
public class GeofenceConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    final GeofenceLocationService service;

    public GeofenceConnectionCallbacks(GeofenceLocationService service) {
        this.service = service;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d("GeofenceLocService", "[GeofenceLocationService] onConnected");
        // Location updates start whatever the geofencing settings are.
        GeofenceLocationService.startLocationUpdates(service);
        // A missing preference counts as on, so geofences register by default when geofencing is
        // enabled.
        if (AppUtils.isGeofencingEnabled() && GeofenceLocationService.getPrefs().getBoolean("enable_nearby_notifications", true)) {
            GeofenceLocationService.registerGeofences(service.getApplicationContext());
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d("GeofenceLocService", "[GeofenceLocationService] onConnectionSuspended " + cause);
    }
}
