// Stand-in for Google Play services' GoogleCloudMessaging (gcm): the scope under which push tokens are made.
package com.google.android.gms.gcm;

public final class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
