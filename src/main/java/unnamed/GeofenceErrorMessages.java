/*
 * Turns a geofencing status code into a localized message from the app's string resources.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.location.GeofenceStatusCodes;

import it.ixdevex.jol.R;

/**
 * Text for the geofencing error codes.
 */
public class GeofenceErrorMessages {

    public static String errorMessage(Context context, int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return context.getString(R.string.geofence_not_available);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return context.getString(R.string.geofence_too_many_geofences);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return context.getString(R.string.geofence_too_many_pending_intents);
            default:
                // Any other code uses the generic string, with the code passed as its format
                // argument so the message shows which code occurred.
                return context.getString(R.string.unknown_geofence_error, errorCode);
        }
    }
}
