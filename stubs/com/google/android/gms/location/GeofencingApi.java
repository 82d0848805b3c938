// Stand-in for Google Play services' GeofencingApi (location): keeps the added geofences and watches Android's
// LocationManager (GPS provider, main looper) while any are kept; on each location it sends the geofences'
// PendingIntent for those entered or left, with extras GeofencingEvent.fromIntent reads.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Play services declares GeofencingApi as an interface, but here it is a final class.
 */
public final class GeofencingApi {

    private static final String TAG = "GeofencingApi";

    private final List<Kept> kept = new ArrayList<Kept>();
    private Context context;
    private LocationManager locationManager;

    private final android.location.LocationListener source = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            check(location);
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

    GeofencingApi() {
    }

    /**
     * A geofence replaces any kept one with the same request id.
     */
    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request,
                                              PendingIntent pendingIntent) {
        Context appContext = LocationServices.appContext(client);
        if (pendingIntent == null) {
            throw new NullPointerException("null PendingIntent");
        }
        if (context != appContext) {
            // Another application (a new install or a test's fresh one): nothing kept before belongs to it.
            kept.clear();
            locationManager = null;
            context = appContext;
        }
        long now = SystemClock.elapsedRealtime();
        for (Geofence geofence : request.getGeofences()) {
            remove(geofence.requestId, null);
            kept.add(new Kept(geofence, pendingIntent, request.getInitialTrigger(), now));
        }
        listen();
        // Status 0 reports success every time. Play services instead fails with
        // GEOFENCE_TOO_MANY_GEOFENCES past 100 geofences per app, or with GEOFENCE_NOT_AVAILABLE
        // while location is off.
        return new PendingResult<Status>(new Status(0));
    }

    /**
     * Removes every geofence added with this PendingIntent.
     */
    public PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        if (LocationServices.appContext(client) != context) {
            return new PendingResult<Status>(new Status(0));
        }
        remove(null, pendingIntent);
        listen();
        return new PendingResult<Status>(new Status(0));
    }

    private void remove(String requestId, PendingIntent pendingIntent) {
        for (Iterator<Kept> it = kept.iterator(); it.hasNext(); ) {
            Kept k = it.next();
            if (k.geofence.requestId.equals(requestId) || k.pendingIntent.equals(pendingIntent)) {
                it.remove();
            }
        }
    }

    /**
     * Listens to the location source while geofences are kept, and only then.
     */
    private void listen() {
        if (!kept.isEmpty() && locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is heard, where Play services uses its fused location, so
            // nothing triggers until GPS reports a fix.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, source,
                    Looper.getMainLooper());
        } else if (kept.isEmpty() && locationManager != null) {
            locationManager.removeUpdates(source);
            locationManager = null;
        }
    }

    private void check(Location location) {
        long now = SystemClock.elapsedRealtime();
        Map<PendingIntent, List<Geofence>> entered = new LinkedHashMap<PendingIntent, List<Geofence>>();
        Map<PendingIntent, List<Geofence>> left = new LinkedHashMap<PendingIntent, List<Geofence>>();
        float[] distance = new float[1];
        for (Iterator<Kept> it = kept.iterator(); it.hasNext(); ) {
            Kept k = it.next();
            Geofence g = k.geofence;
            // Expired geofences are dropped only here, when a location update arrives, and no
            // event is sent for them; Play services removes them when they expire.
            if (g.expirationDuration != Geofence.NEVER_EXPIRE && now - k.addedAt > g.expirationDuration) {
                it.remove();
                continue;
            }
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), g.latitude, g.longitude,
                    distance);
            boolean inside = distance[0] <= g.radius;
            int transition = 0;
            if (k.inside == null) {
                if (inside && (k.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
                    transition = Geofence.GEOFENCE_TRANSITION_ENTER;
                }
            } else if (inside && !k.inside) {
                transition = Geofence.GEOFENCE_TRANSITION_ENTER;
            } else if (!inside && k.inside) {
                transition = Geofence.GEOFENCE_TRANSITION_EXIT;
            }
            k.inside = inside;
            if ((g.transitionTypes & transition) != 0) {
                Map<PendingIntent, List<Geofence>> batch =
                        transition == Geofence.GEOFENCE_TRANSITION_ENTER ? entered : left;
                if (!batch.containsKey(k.pendingIntent)) {
                    batch.put(k.pendingIntent, new ArrayList<Geofence>());
                }
                batch.get(k.pendingIntent).add(g);
            }
        }
        send(Geofence.GEOFENCE_TRANSITION_ENTER, entered);
        send(Geofence.GEOFENCE_TRANSITION_EXIT, left);
        listen();
    }

    private void send(int transition, Map<PendingIntent, List<Geofence>> batches) {
        for (Map.Entry<PendingIntent, List<Geofence>> batch : batches.entrySet()) {
            Intent fillIn = GeofencingEvent.transitionIntent(transition, batch.getValue());
            try {
                batch.getKey().send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                Log.w(TAG, "PendingIntent cancelled; dropping its geofences", e);
                remove(null, batch.getKey());
            }
        }
    }

    private static final class Kept {

        final Geofence geofence;
        final PendingIntent pendingIntent;
        final int initialTrigger;
        final long addedAt;
        /**
         * Null until the first location after adding.
         */
        Boolean inside;

        Kept(Geofence geofence, PendingIntent pendingIntent, int initialTrigger, long addedAt) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.initialTrigger = initialTrigger;
            this.addedAt = addedAt;
        }
    }
}
