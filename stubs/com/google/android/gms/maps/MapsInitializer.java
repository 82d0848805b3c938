// Stand-in for Google Play services' MapsInitializer (maps client): nothing to load here, so it answers success.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("null context");
        }
        return ConnectionResult.SUCCESS;
    }
}
