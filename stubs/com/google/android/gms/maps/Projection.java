// Stand-in for Google Play services' Projection (maps client): a plain linear mapping between the map and screen pixels
// around the camera target (256 pixels for 360 degrees at zoom 0, doubling with each zoom level; no bearing, no tilt).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    static final double PIXELS_PER_DEGREE_AT_ZOOM_0 = 256.0 / 360.0;

    private final LatLng target;
    private final double pixelsPerDegree;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.target = camera.target;
        this.pixelsPerDegree = PIXELS_PER_DEGREE_AT_ZOOM_0 * Math.pow(2, camera.zoom);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double x = width / 2.0 + (location.longitude - target.longitude) * pixelsPerDegree;
        double y = height / 2.0 - (location.latitude - target.latitude) * pixelsPerDegree;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double lon = target.longitude + (point.x - width / 2.0) / pixelsPerDegree;
        double lat = target.latitude - (point.y - height / 2.0) / pixelsPerDegree;
        return new LatLng(lat, lon);
    }
}
