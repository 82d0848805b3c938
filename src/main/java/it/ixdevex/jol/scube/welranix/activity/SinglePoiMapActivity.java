package it.ixdevex.jol.scube.welranix.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

import unnamed.ImageLoadListener;
import unnamed.MapInfoWindowAdapter;
import unnamed.FitMarkersCameraChangeListener;
import unnamed.MapHelper;
import unnamed.MainViewCallback;
import unnamed.MarkerFactory;
import unnamed.AppUtils;
import unnamed.PlaceType;
import unnamed.WishListEvent;

/**
 * Implementation of the MapActivity related to the selected POI.
 */
public class SinglePoiMapActivity extends FragmentActivity implements OnMapReadyCallback, MainViewCallback {

    private ImageView thumbnail;
    private TextView elementName;
    private TextView distanceView;
    private GoogleMap map;
    private WishListEvent item;
    // markers
    private Marker itemMarker;
    private Marker myLocationMarker;
    private int mapPadding = 250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // make window fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.single_poi_map);

        // extract passed arguments from the bundle
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            item = (WishListEvent) extras.getSerializable("item");
        // views binding
        elementName = (TextView) findViewById(R.id.ElmentName);
        distanceView = (TextView) findViewById(R.id.ElmDistance);
        thumbnail = (ImageView) findViewById(R.id.elmThumb);

        // configure map view
        setupMap();
        // load the view
        populateView();
    }

    /**
     * Updates view with the proper information about the selected item
     */
    private void populateView() {
        // item may be null when no "item" extra was passed, which makes this line throw.
        if (item.getTitle() != null)
            elementName.setText(("").concat(item.getTitle()));
        // calculate distance between this item and current location of the user
        double distance;
        // Without a precomputed distance, it is measured from the last known location; with no
        // location or no item coordinates the result shown is 0.
        if (item.getDistance() == null) {
            Location currentLocation = new Location("");
            Location itemLocation = new Location("");
            if (item.getLat() != null && item.getLon() != null) {
                itemLocation.setLatitude(item.getLat());
                itemLocation.setLongitude(item.getLon());
            }
            if (GeofenceLocationService.getLastLocation() != null && item.getLat() != null && item.getLon() != null) {
                currentLocation.setLatitude(GeofenceLocationService.getLastLocation().getLatitude());
                currentLocation.setLongitude(GeofenceLocationService.getLastLocation().getLongitude());
                // evaluate distance
                distance = currentLocation.distanceTo(itemLocation);
            } else {
                distance = 0D;
            }
        } else {
            // The stored distance is in kilometres and is converted to metres, e.g. "1.2" becomes
            // 1200.0.
            distance = Double.parseDouble(item.getDistance() != null ? item.getDistance() : "0") * 1000D;
        }
        String distanceString = AppUtils.formatDistance(distance);
        distanceView.setText(String.format(getApplicationContext().getString(R.string.info_distance), distanceString));

        // The thumbnail is requested as a square of the nearby_circle dimension, in pixels.
        int thumbSize = (int) getResources().getDimension(R.dimen.nearby_circle);
        // load thumbnail of the item, if not present a default thumb is used
        if (item.getImageURL() != null && !item.getImageURL().isEmpty()) {
            ImageLoader.getInstance().loadImage(item.getImageURL(), new ImageSize(thumbSize, thumbSize), new ImageLoadListener(this));
        } else {
            Bitmap background = pickDefaultBitmap(getApplicationContext());
            Bitmap scaledBitmap = AppUtils.circleThumbnail(getApplicationContext(), background, R.dimen.nearby_circle);
            thumbnail.setImageBitmap(scaledBitmap);
        }
    }

    /**
     * Configures map initialization
     */
    private void setupMap() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (map == null) {
            // Try to obtain the map from the MapFragment.
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            // Check if we were successful in obtaining the map.
            if (mapFragment != null)
                mapFragment.getMapAsync(this);
        }
    }

    /**
     * Draws a new marker on the map for the selected place of interest
     */
    private void addItemMarker() {
        if (item != null && item.getLat() != null && item.getLon() != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(Double.parseDouble("" + item.getLat()), Double.parseDouble("" + item.getLon())));
            options.title(item.getTitle());
            options.icon(MarkerFactory.markerIcon(PlaceType.fromLabel(item.getType())));
            itemMarker = map.addMarker(options);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setMyLocationButtonEnabled(false);

        // get the my-location marker; if none is available, a default one is drawn
        if (GeofenceLocationService.getLastLocation() != null) {
            MapHelper.updateMyPosition(GeofenceLocationService.getLastLocation(), true, getApplicationContext(), map);
            myLocationMarker = MapHelper.myMarker;
        }
        // Falls back to a pin at the default location when there is no fix or showMyLocation set
        // no marker.
        if (GeofenceLocationService.getLastLocation() == null || myLocationMarker == null) {
            MarkerOptions myMarkerOptions = new MarkerOptions();
            myMarkerOptions.position(MapHelper.DEFAULT_CENTER);
            myMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_me));
            myLocationMarker = map.addMarker(myMarkerOptions);
        }

        addItemMarker();
        // set map preview container
        map.setInfoWindowAdapter(new MapInfoWindowAdapter(this));
        // listen for camera changes
        map.setOnCameraChangeListener(new FitMarkersCameraChangeListener(this));
    }

    @Override
    public void onTouchDown() {
        /**
         * does nothing
         */
    }

    @Override
    public void onTouchUp() {
        /**
         * does nothing
         */
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    /**
     * Provides the default bitmap image for the item's type
     *
     * @param context the context used to load the drawable
     * @return the default bitmap
     */
    private Bitmap pickDefaultBitmap(Context context) {
        Bitmap defBitmap;
        PlaceType type = PlaceType.fromLabel(item.getType());
        // Starts with the event image, so types other than EVENT and POI also get it.
        defBitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.img_default_event_2016)).getBitmap();
        switch (type) {
            case EVENT:
                defBitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.img_default_event_2016)).getBitmap();
                break;
            case POI:
                defBitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.img_default_place_2016)).getBitmap();
                break;
            default:
                break;
        }
        return defBitmap;
    }

    public static Bitmap getDefaultBitmap(SinglePoiMapActivity activity, Context context) {
        return activity.pickDefaultBitmap(context);
    }

    public static ImageView getThumbnail(SinglePoiMapActivity activity) {
        return activity.thumbnail;
    }

    public static Marker getItemMarker(SinglePoiMapActivity activity) {
        return activity.itemMarker;
    }

    public static Marker getMyLocationMarker(SinglePoiMapActivity activity) {
        return activity.myLocationMarker;
    }

    public static int getMapPadding(SinglePoiMapActivity activity) {
        return activity.mapPadding;
    }

    public static GoogleMap getMap(SinglePoiMapActivity activity) {
        return activity.map;
    }
}
