// Stand-in for Google Play services' LocationServices (location): the fused location and geofencing APIs, both fed
// by Android's own LocationManager (GPS provider).
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    private LocationServices() {
    }

    /**
     * The client's application context, once the client is fit for a location call: built with API, connected,
     * and the app holding a location permission (as many as needed).
     */
    static Context checkedContext(GoogleApiClient client, boolean fineOnly) {
        if (!client.hasApi(API)) {
            throw new IllegalArgumentException("GoogleApiClient is not built with LocationServices.API");
        }
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        Context context = client.getContext().getApplicationContext();
        if (context == null) {
            context = client.getContext();
        }
        boolean fine = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!fine && (fineOnly || !coarse)) {
            throw new SecurityException("Client must have " + (fineOnly ? "ACCESS_FINE_LOCATION"
                    : "ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION") + " permission to perform this request.");
        }
        return context;
    }
}
