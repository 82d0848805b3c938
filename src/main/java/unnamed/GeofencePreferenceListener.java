/*
 * Reacts to three preference keys by calling static GeofenceLocationService helpers, passing the
 * held service or its application context. Turning the fixed position on stops tracking and then
 * refreshes the fixed position; turning it off restarts location updates. A new fixed place is
 * applied only while the fixed position is on. Turning nearby notifications on reloads the
 * geofences and then registers them; turning them off unregisters them. Any other key is ignored.
 */
package unnamed;

import android.content.SharedPreferences;

import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

/**
 * Follows the settings: a fixed position stops tracking and stands for the location, and nearby
 * notifications turn the geofences on or off.
 */
public class GeofencePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final GeofenceLocationService service;

    public GeofencePreferenceListener(GeofenceLocationService service) {
        this.service = service;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The constant is the receiver of equals, so a null key falls through every branch without
        // throwing.
        if ("fixedPosition".equals(key)) {
            if (sharedPreferences.getBoolean("fixedPosition", false)) {
                GeofenceLocationService.stopTracking(service);
                GeofenceLocationService.refreshFixedPosition(service, service.getApplicationContext());
            } else {
                GeofenceLocationService.startLocationUpdates(service);
            }
        } else if ("fixedPositionPlace".equals(key)) {
            if (sharedPreferences.getBoolean("fixedPosition", false)) {
                GeofenceLocationService.refreshFixedPosition(service, service.getApplicationContext());
            }
        } else if ("enable_nearby_notifications".equals(key)) {
            // The default here is true, so a missing value counts as enabled, while the
            // fixed-position checks default to false.
            if (sharedPreferences.getBoolean("enable_nearby_notifications", true)) {
                GeofenceLocationService.reloadGeofences(service.getApplicationContext());
                GeofenceLocationService.registerGeofences(service.getApplicationContext());
            } else {
                GeofenceLocationService.unregisterGeofences(service.getApplicationContext());
            }
        }
    }
}
