/*
 * Static helpers that drive a Google map: they move or animate the camera, draw the user's own
 * marker as a round profile or guest picture with an accuracy circle, lay the exhibition ground
 * overlay, draw a line to the user's marker and keep a registry of other markers by id. All state
 * is static and shared: myMarker is set by updateMyPosition and read by drawLineToMyMarker,
 * updateAccuracyCircle and zoomToFitMarkers. currentCenter and currentZoom record the last camera
 * target set through these helpers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.welranix.auth.Profile3CixtyActivity;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.EXPOApplication;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapHelper {
	/**
	 * Updated here by moveToMyLocation and moveCamera, and zoom alone by centerOnMyLocation.
	 */
	public static float currentZoom;
    public static LatLng currentCenter;
    /**
     * Read by updateMyPosition when it moves the camera; starts at 0.
     */
    public static float currentBearing = 0;
    
    /**
     * The user's own marker; replaced on each updateMyPosition and null after clearMyOverlays or
     * resetMap.
     */
    public static Marker myMarker = null;
    private static Circle accuracyCircle=null;
    
    /**
     * At most one exhibition overlay is kept, since showExpoMap removes the previous one before
     * adding a new one.
     */
    private static GroundOverlay expoOverlay=null;
    public static final LatLng DEFAULT_CENTER  = new LatLng(45.520194, 9.102850);
    /**
     * Corners of the overlay bounds, south-west first as LatLngBounds expects.
     */
    public static final LatLng EXPO_SOUTH_WEST = new LatLng(45.515459, 9.090255);
    public static final LatLng EXPO_NORTH_EAST = new LatLng(45.523836, 9.116642);

    public static void moveToMyLocation(GoogleMap googleMap){
        Location myLocation = GeofenceLocationService.getLastLocation();

        // Without a last known fix the camera falls back to the shared default location; either
        // way it jumps without animation to zoom 16 and records the target.
        LatLng newPos = null;
        if (myLocation != null)
            newPos = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        else
            newPos = SparqlQueries.defaultLocation;

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newPos, 16f));
        currentCenter = newPos;
        currentZoom = 16f;
    }

    public static void centerOnMyLocation(GoogleMap googleMap){
        Location myPosition = GeofenceLocationService.getLastLocation();
        // Requires a last known location; unlike moveToMyLocation there is no fallback, and
        // currentCenter is left as it was.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myPosition.getLatitude(), myPosition.getLongitude()), 16));
        currentZoom = 16f;
    }

    // markerId, marker
    private static Map<String, Marker> markersById = new HashMap<>();

    /**
     * Removes every registered marker from the map, then empties the registry so getMarker no
     * longer finds them; myMarker is handled separately by clearMyOverlays.
     */
    public static void removeAllMarkers(){
        if (markersById != null) {
            Iterator<Marker> it = markersById.values().iterator();
            while (it.hasNext()) {
                Marker m = it.next();
                m.remove();
            }
            markersById.clear();
        }
    }

    public static void registerMarker(Marker marker){
        if (markersById == null)
            markersById = new HashMap<>();

        // Keyed by the map's own marker id, the same id WishListManager maps to item ids; a marker
        // with an id already present replaces the earlier entry.
        markersById.put(marker.getId(), marker);
    }

    /**
     * Null for an id never registered or cleared by removeAllMarkers.
     */
    public static Marker getMarker(String markerId){
        return markersById.get(markerId);
    }

    public static Polyline drawLineToMyMarker(LatLng destination, int color, GoogleMap googleMap) {
        Polyline line = null;
        // Returns null when the user's marker is not on the map; otherwise a 3 px line from it to
        // destination at z-index 2.
        if (myMarker != null) {

            //Add the coordinate here to connect
            LatLng[] poly = {myMarker.getPosition(), destination};

            line = googleMap.addPolyline((new PolylineOptions()).add(poly)
                    .zIndex(2f)
                    .color(color)
                    .width(3));
        }
        return line;
    }

    public static void showExpoMap(GoogleMap googleMap)
    {
        if(googleMap != null)
            try {
                if(expoOverlay != null)
                    expoOverlay.remove();

                LatLngBounds bounds = new LatLngBounds(EXPO_SOUTH_WEST, EXPO_NORTH_EAST);
                // The image is stretched to the bounds; any failure, such as a missing resource,
                // is only logged.
                expoOverlay = googleMap.addGroundOverlay(new GroundOverlayOptions()
                        .image(BitmapDescriptorFactory
                                        .fromResource(R.drawable.expomap_vett))
                        .positionFromBounds(bounds));
                Log.v("MapUtils", " EXPO MAP Loaded!");

            } catch (Exception e) {
                e.printStackTrace();
            }

    }

      /**
     * Moves the camera
     *
     * @param cameraPosition
     * @param zoom
     * @param bearing
     * @param pitch
     * @param googleMap
     */
    public static void moveCamera(LatLng cameraPosition, Float zoom, Float bearing, Float pitch, GoogleMap googleMap) {
        // Each null argument keeps the map's current value, so moveCamera(p, 17f, null, null, map)
        // changes target and zoom but keeps bearing and tilt.
        if (zoom == null)
            zoom = googleMap.getCameraPosition().zoom;

        if (bearing == null)
            bearing = googleMap.getCameraPosition().bearing;

        if (pitch == null)
            pitch = googleMap.getCameraPosition().tilt;

        // Recorded before animating, so currentCenter and currentZoom already hold the target
        // while the animation runs.
        currentCenter = cameraPosition;
        currentZoom = zoom;
        CameraPosition.Builder builder = new CameraPosition.Builder()
                .target(cameraPosition);

        if (zoom != null)
            builder.zoom(zoom);

        if (pitch != null)
            builder.tilt(pitch);

        if (bearing != null)
            builder.bearing(bearing);

        final CameraUpdate cu = CameraUpdateFactory.newCameraPosition(builder.build());

        // animateCamera moves smoothly, unlike the instant jump used by moveToMyLocation.
        if (googleMap != null)
            googleMap.animateCamera(cu);

    }
    
    public static void updateMyPosition(Location position, boolean moveCamera,
    		Context context, GoogleMap googleMap) {
        // A null position falls back to the last known location; if that is also null, or there is
        // no map, nothing is drawn and a message is logged.
        if (position == null) {
        	Log.d("MapUtils", "Position passed is NULL.  Use GeofenceLocationService.getMyLocation()");
            position = GeofenceLocationService.getLastLocation();
        }

        if (position != null && googleMap !=null) {
            LatLng latLng = new LatLng(position.getLatitude(),
                    position.getLongitude());
            // The current zoom is kept while the camera moves to the new position.
            if (moveCamera) {
                MapHelper.moveCamera(latLng,
                        googleMap.getCameraPosition().zoom, 0f,
                        currentBearing, googleMap);
            }
            // The old marker and circle go first, so only one user marker exists at a time.
            clearMyOverlays();
            if (googleMap != null)
                try{
                    // Logged-in users get their profile picture and name, others a fixed guest
                    // image titled Guest; if addUserMarker throws, for example on a null profile
                    // bitmap, the error is logged and myMarker stays null.
                    if(AppUtils.isLoggedIn())
                        myMarker =  MapHelper.addUserMarker(context, Profile3CixtyActivity.profileImageIcon, latLng, Profile3CixtyActivity.profileUserName, googleMap);
                    else
                        myMarker =  MapHelper.addUserMarker(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.not_logged), latLng, "Guest" , googleMap);

                    updateAccuracyCircle(googleMap);
                } catch (Exception e) {
                	Log.d("MapUtils", "Problem at:  " + e);
                	e.printStackTrace();
                }
            
        }else{
        	Log.d("MapUtils", "Unable to retrieve Location....POS=NULL");
        }
    }



    public static Marker addUserMarker(Context context, Bitmap userImg, LatLng markerPosition, String title, GoogleMap googleMap)
    {
        // The icon is made by inflating a layout, putting the rounded picture in it and rendering
        // the whole view to a bitmap with viewToBitmap.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View markerlayout = inflater.inflate(R.layout.markerlayou, null);
        ImageView picture = (ImageView)markerlayout.findViewById(R.id.user_image);

        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(context.getResources(), userImg);
        // Half the larger side as corner radius rounds the picture: a 100 x 80 bitmap gets radius
        // 50.
        dr.setCornerRadius(Math.max(userImg.getWidth(), userImg.getHeight()) / 2.0f);
        dr.setAntiAlias(true);

        picture.setImageDrawable(dr);

        MarkerOptions options = new MarkerOptions();
        options.position(markerPosition);

        options.title(title);

        options.icon(BitmapDescriptorFactory.fromBitmap( MapHelper.viewToBitmap(context, markerlayout) ));

        return googleMap.addMarker(options);
    }

    public static void updateAccuracyCircle(GoogleMap googleMap){
        //add indicator of user position precision
        removeAccuracyCircle();
        // The circle is drawn only when a user marker exists and zoom is at least 17; at lower
        // zoom it is just removed. It has a fixed 30 m radius at z-index 2.
        if(myMarker!=null && googleMap.getCameraPosition().zoom >=17 ){
            if(accuracyCircle!=null && accuracyCircle.getCenter().equals(myMarker.getPosition())){
                //don't create it again
                //TODO aggiungere qualche controllo sul colore
                return;
            }else
                removeAccuracyCircle();

            CircleOptions options= new CircleOptions();
            options.center(myMarker.getPosition());
            //TODO set proper circle radius in meters and change resource color
            options.radius(30);
            options.strokeColor(Color.RED);
            options.fillColor(0x44FF0000);
            options.strokeWidth(2);
            options.zIndex(2);
            accuracyCircle = googleMap.addCircle(options);
        }
    }

    /**
     * Used before redrawing the user marker and by resetMap.
     */
    private static void clearMyOverlays(){
        removeAccuracyCircle();
        removeMyMarker();
    }

    private static void removeMyMarker(){
        if (myMarker != null) {
            myMarker.remove();
            myMarker = null;
        }
    }
    public  static void removeAccuracyCircle(){
        if(accuracyCircle!=null){
            accuracyCircle.remove();
            accuracyCircle=null;
        }
    }
    /**
     * Renders a view that belongs to no window: it is measured and laid out against the screen's
     * pixel size, and the bitmap takes the view's measured width and height.
     */
    public static Bitmap viewToBitmap(Context context, View layout) {
        // Measure and lay out the view at screen size before drawing it
        WindowManager wm = (WindowManager) EXPOApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.measure(metrics.widthPixels, metrics.heightPixels);
        layout.layout(0, 0, metrics.widthPixels, metrics.heightPixels);

        // ARGB_8888 keeps an alpha channel in the icon bitmap.
        Bitmap bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(),
                layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);
        layout.draw(c);

        return bitmap;

    }

    public static void zoomToFitMarkers(GoogleMap googleMap){
        //TODO check for zoom>20
        if(markersById == null || markersById.isEmpty()){
            if(myMarker != null)
                moveCamera(myMarker.getPosition(), 17f, null, null, googleMap);
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        Collection<Marker> markers = markersById.values();
        // pass the devices lat lng bounds and the place lat lng bounds to
        // a LatLngBounds.
        Iterator<Marker> itr = markers.iterator();
        while(itr.hasNext()) {
            Marker marker = itr.next();
            builder.include(marker.getPosition());
        }
        // The user's marker is included so it stays in view with the others.
        if(myMarker != null)
            builder.include(myMarker.getPosition());

        LatLngBounds bounds = builder.build();
        // 20 is the padding in pixels between the bounds and the map edges; this form needs the
        // map to be laid out already.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 20);
        googleMap.animateCamera(cu);
    }

    /**
     * Removes only the user's marker and accuracy circle; registered markers and the ground
     * overlay remain.
     */
    public static void resetMap() {
        clearMyOverlays();
    }
}
