// Stand-in for Google Play services' CameraUpdate (maps client): a camera move that applies to a CameraPosition.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this update, for a map view of the given size in pixels.
     */
    CameraPosition applyTo(CameraPosition current, int width, int height) {
        if (position != null) {
            return position;
        }
        if (bounds == null) {
            return new CameraPosition(target, zoom, current.tilt, current.bearing);
        }
        // Largest zoom at which the box, plus padding on each side, fits the view (see Projection).
        double lonSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lonSpan < 0) {
            lonSpan += 360.0;
        }
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double w = Math.max(1, width - 2 * padding);
        double h = Math.max(1, height - 2 * padding);
        double fit = GoogleMap.MAX_ZOOM;
        if (lonSpan > 0) {
            fit = Math.min(fit, log2(w / (lonSpan * Projection.PIXELS_PER_DEGREE_AT_ZOOM_0)));
        }
        if (latSpan > 0) {
            fit = Math.min(fit, log2(h / (latSpan * Projection.PIXELS_PER_DEGREE_AT_ZOOM_0)));
        }
        return new CameraPosition(bounds.getCenter(), (float) fit, 0f, 0f);
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
