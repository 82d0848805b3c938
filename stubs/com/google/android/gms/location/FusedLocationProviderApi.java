// Stand-in for Google Play services' FusedLocationProviderApi (location): hands location requests on to Android's
// LocationManager (GPS provider, delivered on the main looper).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> adapters =
            new HashMap<LocationListener, android.location.LocationListener>();
    private Context context;

    FusedLocationProviderApi() {
    }

    /**
     * A listener already registered is registered again with the new request.
     */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        final LocationListener listener) {
        LocationManager manager = locationManager(LocationServices.appContext(client));
        android.location.LocationListener adapter = adapters.remove(listener);
        if (adapter != null) {
            manager.removeUpdates(adapter);
        }
        adapter = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        adapters.put(listener, adapter);
        // Every fix the source gives is passed on; the request's intervals are not enforced.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, adapter, Looper.getMainLooper());
        return new PendingResult<Status>(new Status(0));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        LocationManager manager = locationManager(LocationServices.appContext(client));
        android.location.LocationListener adapter = adapters.remove(listener);
        if (adapter != null) {
            manager.removeUpdates(adapter);
        }
        return new PendingResult<Status>(new Status(0));
    }

    /**
     * Registrations made for another application (a new install or a test's fresh one) are forgotten.
     */
    private LocationManager locationManager(Context appContext) {
        if (appContext != context) {
            adapters.clear();
            context = appContext;
        }
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
