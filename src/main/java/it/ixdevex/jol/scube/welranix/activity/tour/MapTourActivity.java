/*
 * Builds a tour from the user's wish list: it shows the cached items as map markers and in a list,
 * lets the user select items, and shows details of a tapped item in a popup. onCreate binds the
 * views and asks for the map asynchronously, and onMapReady centres the camera on the user's
 * position. onResume signs the user in or refreshes the token, and then starts LoadWishListTask
 * with a TourRefreshCallback. populateMap rebuilds every marker together with the two-way
 * marker/item maps that the selection methods rely on. Click, route and load listeners live in
 * other classes; they receive this activity and reach its private state through the static
 * accessors at the bottom. A preview mode changes what Back does: instead of closing, it rebuilds
 * the markers and carries the selection over by marker title.
 */
package it.ixdevex.jol.scube.welranix.activity.tour;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.welranix.auth.OAuthCallback;
import com.welranix.auth.OAuthManager;
import com.welranix.auth.Profile3CixtyActivity;
import com.welranix.auth.TokenInfo;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AdapterItemClickRelay;
import unnamed.AppUtils;
import unnamed.CacheData;
import unnamed.DirectionsTask;
import unnamed.LineDividerDecoration;
import unnamed.LoadWishListCallback;
import unnamed.LoadWishListTask;
import unnamed.TourMapClickListener;
import unnamed.MapHelper;
import unnamed.MapLoadedCallback;
import unnamed.TourMapMarkerClickListener;
import unnamed.MarkerFactory;
import unnamed.PinDetailClickListener;
import unnamed.PlaceType;
import unnamed.SaveTourClickListener;
import unnamed.SessionStore;
import unnamed.ShowRouteClickListener;
import unnamed.Stopwatch;
import unnamed.TourImageLoadListener;
import unnamed.TourInfoWindowAdapter;
import unnamed.TourItem;
import unnamed.TourMarkerToggleListener;
import unnamed.TourRefreshCallback;
import unnamed.TourResetClickListener;
import unnamed.TourRouteLoadListener;
import unnamed.ToggleViewClickListener;
import unnamed.WishListEvent;
import unnamed.WishListManager;
import unnamed.WishlistTourAdapter;

public class MapTourActivity extends FragmentActivity implements OnMapReadyCallback{

    /**
     * Tag for the debug logs written by populateMap, refreshSelectedMarkers and markSelectedPois.
     */
    private final String logTag = "TOUR";

    public ProgressDialog progressDialog;

    private final int markerSize = 29 * 2;

    /**
     * Zoom level for the first camera move in onMapReady, centred on the position marker.
     */
    private float defaultZoom = 15;
    private int mapPadding = 150;

    private GoogleMap map;

    private RelativeLayout containerLayout;

    TokenInfo token;

    private TourItem tour;

    /**
     * myPositionMarker is set in onMapReady. selectedMarker is the marker last set through
     * setSelectedMarker; showPoiDetails checks it against the selection, and onResume resets it to
     * null.
     */
    private Marker myPositionMarker, selectedMarker;
    /**
     * Replaced on every populateMap with the items read from CacheData. The adapter is built on
     * the same list, so adapter items are the same objects used as keys in poiToMarker.
     */
    List<WishListEvent> pois = new ArrayList<>();

    /** mapping between markers and POIs **/
    public HashMap<Marker, WishListEvent> markerToPoi = new HashMap<>();
    /**
     * Both maps are filled together in populateMap and cleared together in onResume and when
     * preview ends. Their marker keys belong to the map as it was last drawn, so they are stale
     * after map.clear until populateMap runs again.
     */
    public HashMap<WishListEvent, Marker> poiToMarker = new HashMap<>();

    /**
     * Markers currently chosen for the tour. refreshSelectedMarkers rebuilds it from the adapter's
     * highlight flags, and setSelectedMarkers can replace the whole list.
     */
    private ArrayList<Marker> selectedMarkers = new ArrayList<>();
    /**
     * Markers of the current map in the order their items were added. offsetOverlappingMarkers
     * compares each new marker against this list, so it must be cleared whenever the map is
     * rebuilt.
     */
    private List<Marker> markers = new ArrayList<>();

    public Stopwatch stopwatch = new Stopwatch();

    private WishlistTourAdapter poiAdapter;
    private RecyclerView poiList;
    private RelativeLayout poiLayout;

    public LinearLayout summaryLayout;
    private FloatingActionButton saveButton;
    private ImageView listButton;
    private Button detailsButton;

    /**
     * Route lines, stored and read through setPolylines/getPolylines by the route listener
     * classes.
     */
    private List<Polyline> polylines = new ArrayList<>();

    private LinearLayout popupLayout;

    private ImageView thumbView, backArrowView;

    private TextView elementNameView, cityView, streetView;
    private TextView durationView, kilometerView, buttonTextView;
    private Button addItemButton;
    public Circle circle;
    /** if true, PoI details will be shown **/
    private boolean detailsOpen = false;

    /**
     * Tracks whether the item list is showing; read and written only through isListShown and
     * setListShown.
     */
    private boolean listShown = false;

    /**
     * When true, onResume skips the sign-in, the reload and the reset of the map state.
     */
    private boolean skipRefresh = false;

    /**
     * In preview mode, Back returns to the selection view instead of closing the screen.
     */
    private boolean previewMode = false;

    private CoordinatorLayout coordinatorLayout;

    /**
     * Returned by isFirstTime for the listener classes.
     */
    private boolean firstTime = true;

    private Toolbar toolbar;

    public  LinearLayout createButtonLayout;


    /**
     * Each listener below receives this activity and works on its state through the static
     * accessors; none of them keeps its own copy of the markers.
     */
    WishlistTourAdapter.ItemClickListener itemSelectedListener = new AdapterItemClickRelay(this);

    private LoadWishListCallback wishListCallback = new TourRefreshCallback(this);

    private GoogleMap.OnMarkerClickListener markerClickListener = new TourMapMarkerClickListener(this);

    private DirectionsTask.DirectionsCallback routeListener = new TourRouteLoadListener(this);

    private  GoogleMap.OnMapClickListener mapClickListener = new TourMapClickListener(this);

    private  View.OnClickListener createClickListener = new ShowRouteClickListener(this);

  public  View.OnClickListener addItemClickListener = new TourMarkerToggleListener(this);

    /**
     * Zoom the camera had just before the last moveCameraTo call.
     */
    private float lastZoom;


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_tour);


        // The starting intent must carry extras; the tour's title and remark are read from
        // "titleTour" and "DescriptionTour".
        Intent intent = getIntent();
        tour = new TourItem();
        tour.setTitle(intent.getExtras().getString("titleTour"));
        tour.setRemark(intent.getExtras().getString("DescriptionTour"));

        popupLayout = (LinearLayout)findViewById(R.id.popup);

        containerLayout = (RelativeLayout)findViewById(R.id.container);

        elementNameView = (TextView)findViewById(R.id.ElmentName);
        cityView = (TextView)findViewById(R.id.elmCity);
        streetView = (TextView)findViewById(R.id.elmStreet);

        thumbView = (ImageView)findViewById(R.id.elmThumb);

        // Route duration and distance stay hidden until a route is shown.
        durationView = (TextView)findViewById(R.id.duration);
        durationView.setVisibility(View.GONE);
        kilometerView = (TextView)findViewById(R.id.kilometer);
        kilometerView.setVisibility(View.GONE);

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinator);

        summaryLayout = (LinearLayout)findViewById(R.id.summary);
        saveButton = (FloatingActionButton)findViewById(R.id.save);
        saveButton.setOnClickListener(new SaveTourClickListener(this));
        poiLayout = (RelativeLayout)findViewById(R.id.rel_poi);
        // The list panel starts hidden, and the map is the first view.
        poiLayout.setVisibility(View.GONE);

        buttonTextView = (TextView)findViewById(R.id.button_text);

        poiList = (RecyclerView)findViewById(R.id.poi);
        // setHasFixedSize tells the RecyclerView that adapter changes do not change its size,
        // which saves layout passes.
        poiList.setHasFixedSize(true);
        poiList.addItemDecoration(new LineDividerDecoration(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        poiList.setLayoutManager(layoutManager);


        backArrowView = (ImageView)findViewById(R.id.backArrowSearch);
        backArrowView.setOnClickListener(new TourResetClickListener(this));

        detailsButton = (Button)findViewById(R.id.goDetails);
        detailsButton.setOnClickListener(new PinDetailClickListener(this));

        listButton = (ImageView)findViewById(R.id.lista_button);
        listButton.setImageResource(R.drawable.ic_list_2016);
        listButton.setOnClickListener(new ToggleViewClickListener(this));


        /** Map **/

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapNearby);

        // map stays null until onMapReady runs. populateMap uses map without a null check, so it
        // must not run before that callback.
        mapFragment.getMapAsync(this);

        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

        createButtonLayout = (LinearLayout) findViewById(R.id.button_create);
        createButtonLayout.setOnClickListener(createClickListener);

        addItemButton = (Button) findViewById(R.id.addItemInTour);
        addItemButton.setOnClickListener(addItemClickListener);
    }

    @Override

    public void onBackPressed() {

        // Outside preview mode, Back simply closes the screen.
        if(!previewMode) {

            finish();


        }
        else{

            // Leaving preview: the marker collections are cleared first because populateMap
            // appends to them. After populateMap, selectedMarkers still holds the old marker
            // objects, and findSelectedMarkers uses them to find the new markers with the same
            // titles. markSelectedPois then needs the new markerToPoi and adapter, and
            // refreshSelectedMarkers recolours the markers last, based on the highlight flags it
            // set.
            previewMode = false;
            markerToPoi.clear();
            poiToMarker.clear();
            markers.clear();

            populateMap();
            selectedMarkers = findSelectedMarkers();
            markSelectedPois();
            refreshSelectedMarkers();
            summaryLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            listButton.setVisibility(View.VISIBLE);
            createButtonLayout.setVisibility(View.VISIBLE);
            buttonTextView.setText( getResources().getString(R.string.preview_button));

        }

    }


    @Override

    protected void onResume() {

        super.onResume();

        // Unless skipped, each resume starts sign-in and the wish list load, and then resets the
        // selection, the mappings, any open details popup and the map itself.
        if (!skipRefresh) {

            skipRefresh = false;

            authenticate();

            selectedMarkers.clear();

            selectedMarker = null;

            markerToPoi.clear();

            poiToMarker.clear();

            selectedMarkers.clear();

            markers.clear();

            // Undoes the details view: slides the container back, fades the toolbar in over 500
            // ms, and restores the list and back buttons.
            if (detailsOpen) {

                containerLayout.animate().translationY(0);

                toolbar.animate().alpha(1).setDuration(500);

                listButton.setVisibility(View.VISIBLE);

                backArrowView.setVisibility(View.VISIBLE);

                popupLayout.setVisibility(View.GONE);

                detailsOpen = false;

            }

            // map is still null when onResume runs before onMapReady, which can happen on the
            // first start.
            if (map != null) {

                map.clear();

            }

        }

    }

    @Override

    public void onMapReady(GoogleMap googleMap){

        // Keeps the map, hides the built-in my-location button and installs the click listener
        // that handles taps on empty map.
        map = googleMap;

        map.getUiSettings().setMyLocationButtonEnabled(false);

        map.setOnMapClickListener(mapClickListener);

        // Falls back to MapHelper.DEFAULT_CENTER when there is no last location, or when the
        // helper did not create a position marker. This way myPositionMarker is never null when
        // the camera moves.
        if(GeofenceLocationService.getLastLocation()!=null ){

            // With true, MapHelper updates the user's position; its myMarker is read back as the
            // position marker.
            MapHelper.updateMyPosition(GeofenceLocationService.getLastLocation(),true,getApplicationContext(),map);

            myPositionMarker = MapHelper.myMarker;

        }

        if(GeofenceLocationService.getLastLocation()==null ||myPositionMarker==null){

            MarkerOptions myPositionMarkerOptions = new MarkerOptions().position(MapHelper.DEFAULT_CENTER)

                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_me));

            myPositionMarker = map.addMarker(myPositionMarkerOptions);

        }

        // The initial camera centres on the position marker (real or fallback) at zoom 15. The
        // info window adapter renders marker popups through this activity.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(myPositionMarker.getPosition(), defaultZoom));
        map.setInfoWindowAdapter(new TourInfoWindowAdapter(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: OAuth request. Signed in, the next onResume loads the wish list; else the screen closes.
        if (requestCode == Profile3CixtyActivity.OAUTH_REQUEST_ID) {
            // A successful sign-in must return the "3CixtyOAuth" extra; any other result closes
            // this screen.
            if (resultCode == RESULT_OK && data.hasExtra("3CixtyOAuth"))
                AppUtils.setLoggedIn(true);
            else
                finish();
        }
    }

    /**
     * Three paths. If the user is not signed in, it starts the OAuth activity with the stored app
     * key, and the answer arrives in onActivityResult. If signed in, it takes the stored TokenInfo
     * or rebuilds one from the stored token strings. An expired token is refreshed first, with the
     * load started by TokenRefreshCallback; otherwise the wish list load starts at once.
     */
    public  void authenticate() {

        if (!AppUtils.isLoggedIn()){

            String appKey = SessionStore.getInstance(getApplicationContext()).getAppKey();

            Intent oauth = new Intent("com.welranix.oauth.OAUTH");

            oauth.setType("*/*");

            oauth.putExtra("app_key", appKey);

            // The request id is the one onActivityResult checks.
            startActivityForResult(oauth, Profile3CixtyActivity.OAUTH_REQUEST_ID);

        }

        else {

            token = SessionStore.getInstance(getApplicationContext()).getTokenInfo();

            if(token==null) {

                token = new TokenInfo();

                if((SessionStore.getInstance(getApplicationContext()).getAccessToken()!= null)&&

                        (SessionStore.getInstance(getApplicationContext()).getRefreshToken()!= null))

                    token.setAccess_token(SessionStore.getInstance(getApplicationContext()).getAccessToken());

                token.setRefresh_token(SessionStore.getInstance(getApplicationContext()).getRefreshToken());

            }



            if(token!=null){

                // OAuthManager decides whether the token has expired; only then does a network
                // refresh come before the load.
                if(OAuthManager.getInstance().hasExpiredToken(token)){

                    OAuthManager.getInstance().refreshToken(getApplicationContext(), token, new TokenRefreshCallback());

                }

                else{
                    new LoadWishListTask(MapTourActivity.this, wishListCallback ).execute();

                }

            }

            else

                new LoadWishListTask(MapTourActivity.this, wishListCallback ).execute();

        }

    }



    /**
     * Handles the refresh result: a new token is saved and the wish list load starts; a revoked
     * token signs the user out and closes the screen.
     */
    class TokenRefreshCallback implements OAuthCallback{

        private TokenRefreshCallback() {}

        @Override

        public void notify3CixtyAccessToken(TokenInfo tokenInfo) {

            // A null token info leaves the screen without a wish list load.
            if(tokenInfo != null) {

                // Access token, refresh token and the full info are all saved, so the next
                // authenticate finds a stored TokenInfo.
                SessionStore.getInstance(getApplicationContext()).setAccessToken(tokenInfo.getAccess_token());

                SessionStore.getInstance(getApplicationContext()).setRefreshToken(tokenInfo.getRefresh_token());

                SessionStore.getInstance(getApplicationContext()).setTokenInfo(tokenInfo);

                Log.d("WelraNixRefreshTask", "Token Refreshed");

                new LoadWishListTask(MapTourActivity.this, wishListCallback).execute();

            }

        }

        @Override

        public void notifyTokenRevoked(String revokedToken, boolean errorOccurred) {

            Log.d("WelraNixRefreshTask", "Error while Refreshing the Token");

            // Because the user is marked signed out, the next authenticate call starts the OAuth
            // activity again.
            AppUtils.setLoggedIn(false);

            finish();

        }

    }

    /**
     * Redraws the map from the cached wish list. It clears MapHelper's marker registry and the
     * map, which also removes the position marker and any route lines. It then builds the adapter
     * and one marker per item, records both mappings, and fits the camera.
     */
    private void populateMap() {

        MapHelper.removeAllMarkers();

        map.clear();

        if (circle != null) {

            circle.remove();

        }



        // The adapter and poiToMarker share these item objects, so refreshSelectedMarkers can look
        // up each adapter item's marker.
        pois = CacheData.getItems(getBaseContext());



        poiAdapter = new WishlistTourAdapter(getApplicationContext(), pois);

        poiAdapter.setItemClickListener(itemSelectedListener);

        poiList.setAdapter(poiAdapter);



        Marker marker;

        MarkerOptions options;

        for (WishListEvent poi : pois) {

            // create marker

            options = new MarkerOptions();

            // Each coordinate goes through a string before parsing. A null lat or lon becomes
            // "null", and parseDouble throws, so every cached item needs both values.
            options.position(new LatLng(Double.parseDouble(""+ poi.getLat()), Double.parseDouble("" + poi.getLon())));

            options.title(poi.getTitle());

            options.icon(MarkerFactory.eventOrPlaceIcon(poi.getType()));

            // The snippet carries the item id, so code that only has the marker can find the item.
            options.snippet(poi.getItemId());


            marker = map.addMarker(options);
            // This runs before the marker is added to markers, so the new marker is compared only
            // with earlier ones.
            offsetOverlappingMarkers(marker);


            markers.add(marker);
            Log.d(logTag,"marker: "+marker.getPosition());

            // add to mapping
            markerToPoi.put(marker, poi);
            poiToMarker.put(poi, marker);
            // add to dictionary
            WishListManager.putMarkerItemMapping(marker.getId(), poi.getItemId());

            MapHelper.registerMarker(marker);
        }
        // Load and marker-click handlers are set after every marker exists. Fitting the camera
        // last covers all the markers registered in the loop.
        map.setOnMapLoadedCallback(new MapLoadedCallback(this));
        map.setOnMarkerClickListener(markerClickListener);
        MapHelper.zoomToFitMarkers(map);
    }


    /**
     * Any earlier marker within 0.200 of the new one, in the units AppUtils.distanceBetween
     * returns, is animated 0.0005 degrees of longitude east of the new marker. The new marker
     * itself stays put. For example, with a new marker at (45.0, 7.0) and an earlier one at the
     * same point, the earlier marker moves to (45.0, 7.0005).
     */
    private void offsetOverlappingMarkers(Marker marker) {
        for (Marker m : markers) {
            if (!marker.equals(m)) {
                float distance = AppUtils.distanceBetween(m.getPosition(), marker.getPosition()).floatValue();
                if (distance < 0.200) {
                    AppUtils.animateMarker(m, new LatLng(marker.getPosition().latitude, marker.getPosition().longitude + 0.0005), false, map);
                }
            }
        }
    }


    /**
     * Pans to a new target while keeping the current zoom, tilt and bearing, and records the zoom
     * in lastZoom first.
     */
    private void moveCameraTo( LatLng position){

        Float zoom = map.getCameraPosition().zoom;

        Float bearing = map.getCameraPosition().bearing;

        Float tilt = map.getCameraPosition().tilt;

        lastZoom = zoom;




        CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder().target(position);

        if (zoom != null) {

            cameraPositionBuilder = cameraPositionBuilder.zoom(zoom);

        }

        if (tilt != null) {

            cameraPositionBuilder = cameraPositionBuilder.tilt(tilt);

        }

        if (bearing != null) {

            cameraPositionBuilder = cameraPositionBuilder.bearing(bearing);

        }



        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build());

        if (map!= null)

            map.animateCamera(cameraUpdate);

    }



    /**
     * Rebuilds selectedMarkers from the adapter's highlight flags. A highlighted item gets the
     * checked icon and joins the selection; any other item gets its type icon back. It needs
     * populateMap to have run, so that poiAdapter exists and every item has a marker.
     */
    public  void refreshSelectedMarkers(){

        selectedMarkers.clear();

        for(WishListEvent eventOrPlace : poiAdapter.getItems()) {

            if (eventOrPlace.isHighlighted()) {
                poiToMarker.get(eventOrPlace).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_tour_checked_2016));
                selectedMarkers.add(poiToMarker.get(eventOrPlace));
            }

            else{
                // The type label is mapped through PlaceType before the icon is chosen.
                PlaceType placeType = PlaceType.fromLabel(eventOrPlace.getType());
                poiToMarker.get(eventOrPlace).setIcon(MarkerFactory.eventOrPlaceIcon(placeType.toString()));
            }

        }

        Log.d(logTag,"Grandezza select"+selectedMarkers.size());

    }

    /**
     * Returns a new list and leaves the field as it is; the caller assigns the result. A marker is
     * added once for each old selected marker with the same title, so equal titles give
     * duplicates.
     */
    public ArrayList<Marker> findSelectedMarkers(){

        ArrayList<Marker> selectedMarkers= new ArrayList<>();

        for(Marker m:markers)
            for(Marker sel:this.selectedMarkers){

                // Markers are matched by title, not by identity, because the old marker objects
                // are gone after populateMap. Two POIs with the same title would both count as
                // selected; my position's marker may have no title and matches none.
                if(sel.getTitle() != null && sel.getTitle().equals(m.getTitle())){
                    selectedMarkers.add(m);
                }
            }
        return selectedMarkers;
    }

    /**
     * Marks adapter items whose id matches the item of a selected marker. It only sets highlights
     * and never clears them; refreshSelectedMarkers then turns the flags into icons.
     */
    public void markSelectedPois(){

        WishListEvent selectedPoi;
        if(poiAdapter != null) {

            for (WishListEvent poi : poiAdapter.getItems()) {

                for (Marker selectedMarker : selectedMarkers) {

                    // Assumes every selected marker is a key in markerToPoi. A marker left over
                    // from an earlier map makes selectedPoi null and throws here.
                    selectedPoi = markerToPoi.get(selectedMarker);
                    // Items without an id are never highlighted.
                    if(selectedPoi.getItemId() != null){
                        if (selectedPoi.getItemId().equals(poi.getItemId())) {
                             poi.setHighlighted(true);
                            Log.d("Item Inserito", poi.getItemId());
                        }
                    }
                }
            }
        }
        Log.d(logTag,"Grandezza select"+selectedMarkers.size());
    }
    /**
     * Fills the details popup for one item. The add/remove label depends on whether the last
     * selected marker is already in the tour. getPlace must not be null.
     */
    public void showPoiDetails(WishListEvent poi) {

        if(selectedMarkers.contains(selectedMarker))
            addItemButton.setText(getResources().getString(R.string.remove_button));
        else
            addItemButton.setText(getResources().getString(R.string.add_button));

        if (poi.getTitle() != null)

            elementNameView.setText(""+poi.getTitle());

        if(poi.getPlace().getCity() != null){

            cityView.setText(poi.getPlace().getCity());
            cityView.setVisibility(View.VISIBLE);

        }else{

            cityView.setVisibility(View.GONE);

        }

        streetView.setText(poi.getPlace().getLocality());


        // Remote images are loaded at the nearby_circle size by TourImageLoadListener. Without a
        // URL, the bundled placeholder is scaled to the same size and shown.
        int thumbSize = (int)getResources().getDimension(R.dimen.nearby_circle);

        if (poi.getImageURL() != null && !poi.getImageURL().isEmpty()) {

            ImageLoader.getInstance().loadImage(poi.getImageURL(), new ImageSize(thumbSize, thumbSize), new TourImageLoadListener(this));

        } else {

            Bitmap image = ((BitmapDrawable)(getApplicationContext().getResources().getDrawable(R.drawable.nearby_poi))).getBitmap();

            Bitmap newImage= AppUtils.scaleToDimen(getApplicationContext(), image,R.dimen.nearby_circle);

            thumbView.setImageBitmap(newImage);

        }



        // With no stored distance, the distance is measured in metres from the last known location
        // with Location.distanceTo. It stays 0 if no location is known. An item without
        // coordinates is measured to (0, 0), the default of a new Location. A stored value is
        // multiplied by 1000, so "1.5" becomes 1500.
        double distance = 0d;



        if(poi.getDistance() == null){

            Location from = new Location("");
            Location to = new Location("");

            if(poi.getLat()!=null && poi.getLon()!= null){

                to.setLatitude(poi.getLat());
                to.setLongitude(poi.getLon());

            }

            if(GeofenceLocationService.getLastLocation() != null) {
                from.setLatitude(GeofenceLocationService.getLastLocation().getLatitude());
                from.setLongitude((GeofenceLocationService.getLastLocation()).getLongitude());

                distance = from.distanceTo(to);
            }

        }

        else

            distance = Double.parseDouble((poi.getDistance()!=null? poi.getDistance() : "0" ))*1000;

        AppUtils.formatDistance(distance);


    }
    /**
     * Static accessors let the listener classes read and set this activity's private fields; each
     * setter returns the value it stored.
     */
    public static boolean isFirstTime(MapTourActivity activity) {
        return activity.firstTime;
    }public static ImageView getThumbView(MapTourActivity activity) {
        return activity.thumbView;
    }public static Marker setSelectedMarker(MapTourActivity activity, Marker marker) {
        activity.selectedMarker = marker;
        return activity.selectedMarker;
    }public static ArrayList<Marker> setSelectedMarkers(MapTourActivity activity, ArrayList<Marker> list) {
        activity.selectedMarkers = list;
        return activity.selectedMarkers;
    }public static List<Polyline> setPolylines(MapTourActivity activity, List<Polyline> list) {
        activity.polylines = list;
        return activity.polylines;
    }public static TourItem getTour(MapTourActivity activity) {
        return activity.tour;
    }public static void moveCameraFor(MapTourActivity activity, LatLng position) {
        activity.moveCameraTo(position);
    }public static boolean setPreviewMode(MapTourActivity activity, boolean value) {
        activity.previewMode = value;
        return activity.previewMode;
    }public static CoordinatorLayout getCoordinatorLayout(MapTourActivity activity) {
        return activity.coordinatorLayout;
    }public static boolean setSkipRefresh(MapTourActivity activity, boolean value) {
        activity.skipRefresh = value;
        return activity.skipRefresh;
    }public static boolean isPreviewMode(MapTourActivity activity) {
        return activity.previewMode;
    }public static boolean setListShown(MapTourActivity activity, boolean value) {
        activity.listShown = value;
        return activity.listShown;
    }public static List<Marker> getMarkers(MapTourActivity activity) {
        return activity.markers;
    }public static boolean setDetailsOpen(MapTourActivity activity, boolean value) {
        activity.detailsOpen = value;
        return activity.detailsOpen;
    }public static void populateMapFor(MapTourActivity activity) {
        activity.populateMap();
    }public static FloatingActionButton getSaveButton(MapTourActivity activity) {
        return activity.saveButton;
    }public static ImageView getListButton(MapTourActivity activity) {
        return activity.listButton;
    }public static TextView getButtonTextView(MapTourActivity activity) {
        return activity.buttonTextView;
    }public static Marker getSelectedMarker(MapTourActivity activity) {
        return activity.selectedMarker;
    }public static boolean isListShown(MapTourActivity activity) {
        return activity.listShown;
    }public static RelativeLayout getPoiLayout(MapTourActivity activity) {
        return activity.poiLayout;
    }public static boolean isDetailsOpen(MapTourActivity activity) {
        return activity.detailsOpen;
    }public static RelativeLayout getContainerLayout(MapTourActivity activity) {
        return activity.containerLayout;
    }public static ImageView getBackArrowView(MapTourActivity activity) {
        return activity.backArrowView;
    }public static LinearLayout getPopupLayout(MapTourActivity activity) {
        return activity.popupLayout;
    }public static Toolbar getToolbar(MapTourActivity activity) {
        return activity.toolbar;
    }public static WishlistTourAdapter getPoiAdapter(MapTourActivity activity) {
        return activity.poiAdapter;
    }public static GoogleMap getMap(MapTourActivity activity) {
        return activity.map;
    }public static ArrayList<Marker> getSelectedMarkers(MapTourActivity activity) {
        return activity.selectedMarkers;
    }public static Button getAddItemButton(MapTourActivity activity) {
        return activity.addItemButton;
    }public static TextView getKilometerView(MapTourActivity activity) {
        return activity.kilometerView;
    }public static TextView getDurationView(MapTourActivity activity) {
        return activity.durationView;
    }public static DirectionsTask.DirectionsCallback getRouteListener(MapTourActivity activity) {
        return activity.routeListener;
    }public static List<Polyline> getPolylines(MapTourActivity activity) {
        return activity.polylines;
    }public static Marker getMyLocationMarker(MapTourActivity activity) {
        return activity.myPositionMarker;
    }



}
