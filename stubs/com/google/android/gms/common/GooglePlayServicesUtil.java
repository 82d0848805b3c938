// Stand-in for Google Play services' GooglePlayServicesUtil (common): these stand-ins are the installed Play services,
// so it answers SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        if (context == null) {
            throw new NullPointerException("null context");
        }
        return ConnectionResult.SUCCESS;
    }
}
