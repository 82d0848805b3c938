// Stand-in for Google Play services' GeofencingEvent (location): reads back the extras GeofencingApi puts on the
// intent it sends when geofences are crossed.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {

    private static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.geofencing.ERROR_CODE";
    private static final String EXTRA_TRANSITION = "com.google.android.gms.location.geofencing.TRANSITION";
    private static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.geofencing.REQUEST_IDS";
    private static final String EXTRA_LATITUDES = "com.google.android.gms.location.geofencing.LATITUDES";
    private static final String EXTRA_LONGITUDES = "com.google.android.gms.location.geofencing.LONGITUDES";
    private static final String EXTRA_RADII = "com.google.android.gms.location.geofencing.RADII";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggeringGeofences;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggeringGeofences) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
    }

    /**
     * Null for a null intent. An intent without geofencing extras gives an event with no error, transition -1 and
     * no geofences.
     */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
        int transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
        double[] latitudes = intent.getDoubleArrayExtra(EXTRA_LATITUDES);
        double[] longitudes = intent.getDoubleArrayExtra(EXTRA_LONGITUDES);
        float[] radii = intent.getFloatArrayExtra(EXTRA_RADII);
        List<Geofence> geofences = null;
        if (ids != null) {
            geofences = new ArrayList<Geofence>();
            for (int i = 0; i < ids.size(); i++) {
                geofences.add(new Geofence(ids.get(i), latitudes[i], longitudes[i], radii[i], Geofence.NEVER_EXPIRE,
                        transition, 0));
            }
        }
        return new GeofencingEvent(errorCode, transition, geofences);
    }

    /**
     * The fill-in intent GeofencingApi sends for a transition of the given geofences.
     */
    static Intent transitionIntent(int transition, List<Geofence> geofences) {
        ArrayList<String> ids = new ArrayList<String>();
        double[] latitudes = new double[geofences.size()];
        double[] longitudes = new double[geofences.size()];
        float[] radii = new float[geofences.size()];
        for (int i = 0; i < geofences.size(); i++) {
            Geofence g = geofences.get(i);
            ids.add(g.requestId);
            latitudes[i] = g.latitude;
            longitudes[i] = g.longitude;
            radii[i] = g.radius;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TRANSITION, transition);
        intent.putStringArrayListExtra(EXTRA_REQUEST_IDS, ids);
        intent.putExtra(EXTRA_LATITUDES, latitudes);
        intent.putExtra(EXTRA_LONGITUDES, longitudes);
        intent.putExtra(EXTRA_RADII, radii);
        return intent;
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    /**
     * The crossed geofences (request id and region).
     */
    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }

    @Override
    public String toString() {
        return "GeofencingEvent{errorCode=" + errorCode + ", transition=" + transition + ", geofences="
                + triggeringGeofences + "}";
    }
}
