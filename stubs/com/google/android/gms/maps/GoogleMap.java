// Stand-in for Google Play services' GoogleMap (maps client), which needs Play services on a device: keeps what is added,
// the camera and the listeners, draws nothing. The host (a test) acts as the user through performMarkerClick,
// performMapClick and performMapLongClick, and reads the map through getMarkers, getCircles, getPolylines and
// getInfoWindowMarker. Callbacks are posted to the main looper.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    /**
     * Size in pixels assumed while the map's view has not been laid out.
     */
    private static final int DEFAULT_SIZE = 256;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<GroundOverlay> groundOverlays = new ArrayList<GroundOverlay>();
    private int markerCount;
    private int circleCount;
    private int polylineCount;
    private int groundOverlayCount;

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private View view;
    private boolean loading;
    private boolean loaded;

    private Marker infoWindowMarker;

    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap() {
    }

    /**
     * The view standing where the map is drawn; its size is the map's size.
     */
    void setView(View view) {
        this.view = view;
    }

    /**
     * Hands the map to the callback on the main thread. After the first hand-over the map counts as laid out
     * and loaded: the camera change listener hears the camera once and the loaded callback fires.
     */
    void deliver(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(GoogleMap.this);
                load();
            }
        });
    }

    private void load() {
        if (loading) {
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                }
                if (mapLoadedCallback != null) {
                    mapLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, markers, "m" + markerCount++, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circles, "c" + circleCount++, options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, "p" + polylineCount++, options);
        polylines.add(polyline);
        return polyline;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(groundOverlays, "g" + groundOverlayCount++, options);
        groundOverlays.add(overlay);
        return overlay;
    }

    /**
     * Removes every marker, circle, polyline and overlay; the camera and listeners stay.
     */
    public void clear() {
        hideInfoWindow();
        markers.clear();
        circles.clear();
        polylines.clear();
        groundOverlays.clear();
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.applyTo(camera, width(), height()));
    }

    /**
     * Nothing is drawn, so the camera gets where it goes at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * A snapshot for the camera as it is now.
     */
    public Projection getProjection() {
        return new Projection(camera, width(), height());
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    /**
     * Fires once the map has loaded, at once (posted) if it has already.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        // The adapter is kept but never asked for a view, whereas Play services calls
        // getInfoWindow, then getInfoContents if that gives null, to draw an opening info window.
        infoWindowAdapter = adapter;
    }

    // ---- used by Marker ----

    /**
     * Opens the marker's info window, closing any other. A removed or hidden marker, or one with neither title
     * nor snippet, gets none.
     */
    public void showInfoWindow(Marker marker) {
        if (!markers.contains(marker) || !marker.isVisible()
                || (marker.getTitle() == null && marker.getSnippet() == null)) {
            return;
        }
        infoWindowMarker = marker;
    }

    public void hideInfoWindow() {
        infoWindowMarker = null;
    }

    // ---- host methods: acting as the user and reading the map ----

    /**
     * A tap on the marker. Unless the click listener takes it (returns true), the camera centres on the marker
     * and its info window opens. Returns false when the marker is not on the map or not visible.
     */
    public boolean performMarkerClick(Marker marker) {
        if (!markers.contains(marker) || !marker.isVisible()) {
            return false;
        }
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera.zoom));
            marker.showInfoWindow();
        }
        return true;
    }

    /**
     * A tap on the map away from markers: closes the info window, then tells the click listener.
     */
    public void performMapClick(LatLng point) {
        hideInfoWindow();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    public void performMapLongClick(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public List<Circle> getCircles() {
        return new ArrayList<Circle>(circles);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    /**
     * The marker whose info window is open, or null.
     */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        float tilt = Math.max(0f, Math.min(90f, position.tilt));
        final CameraPosition next = new CameraPosition(position.target, zoom, tilt, position.bearing);
        if (next.equals(camera)) {
            return;
        }
        camera = next;
        if (loaded) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChange(next);
                    }
                }
            });
        }
    }

    /**
     * Before layout a 256-pixel view is assumed; in Play services a newLatLngBounds update with
     * padding throws IllegalStateException until the map view is laid out.
     */
    private int width() {
        return view != null && view.getWidth() > 0 ? view.getWidth() : DEFAULT_SIZE;
    }

    private int height() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : DEFAULT_SIZE;
    }

    public interface OnMarkerClickListener {

        /**
         * True when the listener has handled the click, which skips the default behaviour.
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {

        void onMapLongClick(LatLng point);
    }

    public interface OnMapLoadedCallback {

        void onMapLoaded();
    }

    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition position);
    }

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
