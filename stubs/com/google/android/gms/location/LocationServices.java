// Stand-in for Google Play services' LocationServices (location): the fused location and geofencing APIs, both fed
// by Android's own LocationManager (GPS provider).
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    private LocationServices() {
    }

    /**
     * The client's application context.
     */
    static Context appContext(GoogleApiClient client) {
        Context context = client.getContext().getApplicationContext();
        if (context == null) {
            context = client.getContext();
        }
        return context;
    }
}
