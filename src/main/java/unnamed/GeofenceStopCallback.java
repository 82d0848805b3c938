/*
 * Logs the status handed back when location updates are removed, under the tag
 * "GeofenceLocService"; it does nothing else with the result or with the service it holds.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

public class GeofenceStopCallback implements ResultCallback<Status> {

    final GeofenceLocationService service;

    public GeofenceStopCallback(GeofenceLocationService service) {
        this.service = service;
    }

    @Override
    public void onResult(Status status) {
        Log.d("GeofenceLocService", "[GeofenceLocationService] location updates removed: " + status);
    }
}
