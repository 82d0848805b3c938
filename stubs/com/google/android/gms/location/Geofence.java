// Stand-in for Google Play services' Geofence (location): a circle on the map, watched for entering and leaving.
package com.google.android.gms.location;

/**
 * Play services declares Geofence as an interface, but here it is a final class.
 */
public final class Geofence {

    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final long NEVER_EXPIRE = -1L;

    final String requestId;
    final double latitude;
    final double longitude;
    final float radius;
    final long expirationDuration;
    final int transitionTypes;
    final int notificationResponsiveness;

    Geofence(String requestId, double latitude, double longitude, float radius, long expirationDuration,
             int transitionTypes, int notificationResponsiveness) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationDuration = expirationDuration;
        this.transitionTypes = transitionTypes;
        this.notificationResponsiveness = notificationResponsiveness;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "Geofence{" + requestId + " (" + latitude + "," + longitude + ") r=" + radius + "m}";
    }

    public static final class Builder {

        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private long expirationDuration;
        private int transitionTypes;
        private int notificationResponsiveness;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /**
         * Radius in metres.
         */
        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /**
         * Milliseconds from now, or NEVER_EXPIRE.
         */
        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis < 0 ? NEVER_EXPIRE : durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setNotificationResponsiveness(int millis) {
            this.notificationResponsiveness = millis;
            return this;
        }

        /**
         * This builds from whatever was set. The Play services builder instead throws
         * IllegalArgumentException if the request id, transition types or circular region was
         * never set.
         */
        public Geofence build() {
            return new Geofence(requestId, latitude, longitude, radius, expirationDuration, transitionTypes,
                    notificationResponsiveness);
        }
    }
}
