/*
 * Logs the error code when the geofence service's API client fails to connect. No retry or
 * resolution is attempted here.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

public class GeofenceConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    final GeofenceLocationService service;

    public GeofenceConnectionFailedListener(GeofenceLocationService service) {
        this.service = service;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e("GeofenceLocService", "[GeofenceLocationService] connection failed: " + result.getErrorCode());
    }
}
