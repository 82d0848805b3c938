/*
 * Shows a tour's stops as a numbered list and as numbered markers on a Google map, built from the
 * serialized "tour" extra. onCreate wires the views and the listener objects, splits an own tour
 * (one with notes) into events, POIs and other items, then starts ItemDetailsTask; the map itself
 * arrives later through onMapReady. The static accessors at the end let the listener objects read
 * and change this activity's state and reach its private helpers, such as refreshTourMarkers,
 * setRouteItems and setTourItems. Markers and items are linked through the static markerItemIds
 * map from marker id to item id. itemIds keeps item ids in tour order and supplies the numbers
 * drawn on marker icons.
 */
package it.ixdevex.jol.scube.welranix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.welranix.auth.Profile3CixtyActivity;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddToListListener;
import unnamed.AppUtils;
import unnamed.AuthException;
import unnamed.DirectionsClickListener;
import unnamed.DirectionsTask;
import unnamed.ItemActionListener;
import unnamed.TourDetailsItemClickListener;
import unnamed.ItemDetailsTask;
import unnamed.ItemSwapCallback;
import unnamed.LineDividerDecoration;
import unnamed.MainViewCallback;
import unnamed.MapHelper;
import unnamed.TourDetailsMarkerClickListener;
import unnamed.MarkerFactory;
import unnamed.NavClickListener;
import unnamed.PlaceType;
import unnamed.TourDetailsRefreshListener;
import unnamed.RefreshStarter;
import unnamed.ItemDetailsCallback;
import unnamed.ResultLists;
import unnamed.RouteLoadListener;
import unnamed.ShareClickListener;
import unnamed.TourListener;
import unnamed.TourItem;
import unnamed.TourDetailsLoadCallback;
import unnamed.WishListEvent;
import unnamed.WishListManager;
import unnamed.WishlistListener;
import unnamed.WishlistTourAdapter;
import unnamed.WishlistUpdateListener;
import unnamed.GeoPoint;

/**
 * Activity that shows the stops of a tour on a map and in a list.
 */
public class TourDetailsActivity extends FragmentActivity implements OnMapReadyCallback, MainViewCallback {

    /**
     * Static, so one map is shared by every instance of this activity. Keys are map marker ids and
     * values are tour item ids. refreshTourMarkers adds one entry per numbered marker, and
     * findItemById and markerForItemId read it in both directions.
     */
    private static Map<String, String> markerItemIds = new HashMap<>();

    /**
     * The Adapter of the RecyclerView.
     */
    private WishlistTourAdapter adapter;


    /**
     * Set by the listeners through setAllItems. updateMarkerIcon only restyles markers whose item
     * is found in this list.
     */
    private List<WishListEvent> allItems;

    /**
     * Drawn polylines on the map.
     */
    private List<Polyline> polylines;

    /**
     * Item held for onActivityResult, which reopens the add-or-remove dialog for it after a
     * successful OAuth result. It stays null until setPendingEvent is called.
     */
    private WishListEvent pendingEvent;

    /**
     * Passed unchanged to WishListManager.showAddOrRemoveDialog together with pendingEvent.
     */
    private boolean attended;


    private int defaultValue = 150;

    private final PlaceType placeType = PlaceType.WISHLIST;

    /**
     * The marker of the highlighted item (if present)
     */
    private Marker highlightedMarker;

    /**
     * The Google Map instance.
     */
    private GoogleMap googleMap;

    /**
     * Tour items that are neither events nor POIs.
     */
    private ArrayList<WishListEvent> otherItems = new ArrayList<>();

    /**
     * Positions in the tour's original events list of the items that categorizeItems moved into
     * otherItems. For example, types EVENT, POI and any other type give the index 2.
     */
    private ArrayList<Integer> otherIndexes = new ArrayList<>();

    /**
     * Exposed through getLatLngs; nothing in this class adds to it.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<>();

    /**
     * Numbered markers appended by refreshTourMarkers. offsetOverlappingMarkers checks each new
     * marker against this list.
     */
    private List<Marker> markers = new ArrayList<>();

    /**
     * True only when the tour carries notes. It decides the delete icon, the item split,
     * zoom-to-fit and the flag passed to DirectionsTask.
     */
    private boolean isMyTour = false;
    /**
     * Only stored and read through setRemovalStarted and isRemovalStarted.
     */
    private boolean removalStarted = false;
    /**
     * Item ids in the current tour order; a marker's label is the index of its item id here plus
     * one. categorizeItems fills it, and setRouteItems and setTourItems rebuild it.
     */
    private List<String> itemIds = new ArrayList<>();
    /**
     * Never reassigned in this class, so calculateRoute passes false for own tours and true for
     * all others.
     */
    private boolean optimizeRoute = true;
    private TourItem tourItem;


    /**
     * Starting point for calculateRoute. It holds either the MapHelper user pin or the fallback
     * pin from updateMyPositionMarker.
     */
    private Marker myPositionMarker;

    private CoordinatorLayout coordinatorLayout;
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView recyclerView;
    private TextView titleView;
    private ItemDetailsTask itemDetailsTask;
    private ImageView addTourButton, shareButton, prevButton, nextButton, mapButton;


    /**
     * These listener objects are built during construction, before onCreate runs, and each keeps a
     * reference to this activity.
     */
    public WishlistTourAdapter.ItemClickListener itemClickListener = new TourDetailsItemClickListener(this);
    private GoogleMap.OnMarkerClickListener markerClickListener = new TourDetailsMarkerClickListener(this);

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new TourDetailsRefreshListener(this);
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Shared with the ItemDetailsTask built in onCreate and exposed by getDetailsCallback.
     */
    private ItemDetailsCallback detailsCallback = new TourDetailsLoadCallback(this);
    /**
     * Receives the result of every DirectionsTask that calculateRoute starts.
     */
    private DirectionsTask.DirectionsCallback directionsCallback = new RouteLoadListener(this);
    private View.OnClickListener actionClickListener = new ShareClickListener(this);
    private WishlistUpdateListener wishlistUpdateListener = new ItemActionListener(this);
    private TourListener tourListener = new ItemSwapCallback(this);
    private View.OnClickListener navListener = new NavClickListener(this);

    private AddToListListener addToListListener = new WishlistListener(this);

    /**
     * The no-title feature is requested before setContentView, which requestWindowFeature
     * requires. Without a "tour" extra only the views are set up: no map is requested and no item
     * loading starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tour_details);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (!extras.isEmpty()) {
                tourItem = (TourItem) extras.getSerializable("tour");
            }
        }
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(refreshListener);
        swipeRefresh.setColorSchemeResources(R.color.search_color_general);
        titleView = (TextView) findViewById(R.id.singleTourTypeTitle);
        addTourButton = (ImageView) findViewById(R.id.add_tour);
        shareButton = (ImageView) findViewById(R.id.share_tour);

        prevButton = (ImageView) findViewById(R.id.imagePrev);
        prevButton.setOnClickListener(navListener);
        nextButton = (ImageView) findViewById(R.id.imageNext);
        nextButton.setOnClickListener(navListener);
        mapButton = (ImageView) findViewById(R.id.go_to_Map);
        mapButton.setOnClickListener(new DirectionsClickListener(this));


        recyclerView = (RecyclerView) findViewById(R.id.tour_elements);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LineDividerDecoration(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.singleTourView);
        // A tour counts as the user's own exactly when it has notes.
        if (tourItem != null) {
            if (tourItem.getNotes() != null) {
                isMyTour = true;
            }

            if (isMyTour) {
                // This must run before the ItemDetailsTask below, which reads the events and POIs
                // lists that categorizeItems replaces.
                categorizeItems();
                addTourButton.setImageResource(R.drawable.ic_delete_2016);
                Log.d("TourDetailsActivity", "é un mio Tour");
            } else {
                addTourButton.setVisibility(View.GONE);
                Log.d("TourDetailsActivity", "non é un mio Tour");
            }
            // updateMyPositionMarker only acts once googleMap is set, and onMapReady calls it
            // again, so the pin is placed once the map exists.
            initMapFragment();
            updateMyPositionMarker();
            addTourButton.setOnClickListener(actionClickListener);
            shareButton.setOnClickListener(actionClickListener);


            if (tourItem.getTitle() != null) {
                titleView.setText(tourItem.getTitle());
            }
            // View.post queues RefreshStarter on the UI thread to run after the current message,
            // once the view is attached.
            swipeRefresh.post(new RefreshStarter(this));

            itemDetailsTask = new ItemDetailsTask(this, detailsCallback);
            // Loads details for the current events and POIs lists. The results go to
            // detailsCallback.
            itemDetailsTask.execute(new ResultLists(tourItem.getEvents(), tourItem.getPOIs()));
        }
    }

    /**
     * Splits the tour items into events, POIs and other items.
     */
    private void categorizeItems() {
        // Example: types EVENT a, POI b and any other type c give events [a], POIs [b], otherItems
        // [c], otherIndexes [2] and itemIds [a, b]. Only EVENT and POI items get ids here, and the
        // tour's existing POIs list is replaced, not merged.
        ArrayList<WishListEvent> POIItems = new ArrayList<>();
        ArrayList<WishListEvent> eventItems = new ArrayList<>();


        for (int i = 0; i < tourItem.getEvents().size(); i++) {
            if (tourItem.getEvents().get(i).getType().equals("EVENT")) {
                eventItems.add(tourItem.getEvents().get(i));
                itemIds.add(tourItem.getEvents().get(i).getItemId());
            } else if (tourItem.getEvents().get(i).getType().equals("POI")) {
                POIItems.add(tourItem.getEvents().get(i));
                itemIds.add(tourItem.getEvents().get(i).getItemId());
            } else {
                otherItems.add(tourItem.getEvents().get(i));
                otherIndexes.add(i);
            }
        }
        tourItem.setPOIs(POIItems);
        tourItem.setEvents(eventItems);
    }

    /**
     * Does nothing until googleMap is set. When there is a last location, MapHelper draws the user
     * pin and its myMarker becomes myPositionMarker.
     */
    private void updateMyPositionMarker() {
        if (googleMap != null) {
            if (GeofenceLocationService.getLastLocation() != null) {
                MapHelper.updateMyPosition(GeofenceLocationService.getLastLocation(), true, getApplicationContext(), googleMap);
                myPositionMarker = MapHelper.myMarker;
            }

            // Falls back to a pin at MapHelper.DEFAULT_CENTER when there is no last location or
            // showMyPosition left no marker. This keeps calculateRoute's starting point available.
            if (GeofenceLocationService.getLastLocation() == null || myPositionMarker == null) {
                MarkerOptions myPosMarkerOptions = new MarkerOptions();
                myPosMarkerOptions.position(MapHelper.DEFAULT_CENTER);
                myPosMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_me));
                if (googleMap != null) {
                    myPositionMarker = googleMap.addMarker(myPosMarkerOptions);
                }
            }
        }
    }

    /**
     * Stores the map first, because configureMap and updateMyPositionMarker both use googleMap.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        configureMap();
        updateMyPositionMarker();

    }

    /**
     * The map is requested at most once: after googleMap is set, later calls skip the fragment
     * lookup. If the layout has no mapTour fragment, no map is ever delivered.
     */
    private void initMapFragment() {
        if (googleMap == null) {
            MapFragment mapFragment = (MapFragment) getFragmentManager()
                    .findFragmentById(R.id.mapTour);

            if (mapFragment != null) {
                mapFragment.getMapAsync(this);
            }
        }
    }

    /**
     * Own tours get zoomToFitMarkers first, and moveToMyLocation then runs for every tour. Zoom
     * buttons are hidden, while pinch zoom and panning stay enabled.
     */
    private void configureMap() {
        if (isMyTour) {
            MapHelper.zoomToFitMarkers(googleMap);
        }
        MapHelper.moveToMyLocation(googleMap);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setScrollGesturesEnabled(true);

    }


    /**
     * Both adapter and googleMap must be set, because both are dereferenced. Items that are not in
     * otherItems get markers numbered from 1 in adapter order: items [poi A, other X, poi B] give
     * A the label 1, B the label 2 and X no marker.
     */
    private void refreshTourMarkers() {
        initMapFragment();
        googleMap.setOnMarkerClickListener(markerClickListener);
        new PolylineOptions().geodesic(true)
                .color(Color.argb(200, 114, 157, 209)).width(10);

        adapter.getSize();
        // clear also removes every polyline and the position pin, so updateMyPositionMarker runs
        // next to place the pin again.
        googleMap.clear();
        initMapFragment();

        updateMyPositionMarker();

        int counter = 0;
        for (WishListEvent item : adapter.getItems()) {
            if (!otherItems.contains(item)) {
                MarkerOptions options = new MarkerOptions();
                // Concatenating with an empty string turns whatever getLat and getLon return into
                // text for parseDouble.
                options.position(new LatLng(Double.parseDouble("" + item.getLat()), Double.parseDouble("" + item.getLon())));
                options.title(item.getTitle());
                options.icon(BitmapDescriptorFactory.fromBitmap(createNumberedIcon(this, String.valueOf(counter + 1))));
                Marker marker = googleMap.addMarker(options);
                offsetOverlappingMarkers(marker);
                markers.add(marker);
                // Links the new marker id to its item, so marker clicks and icon updates can find
                // the item again.
                markerItemIds.put(marker.getId(), item.getItemId());
                MapHelper.registerMarker(marker);
                counter = counter + 1;
            }

        }

        // Stops the refresh spinner once all markers are drawn.
        swipeRefresh.setRefreshing(false);

    }

    /**
     * Compares the new marker with every other marker in the list. Any marker closer than 0.2 by
     * AppUtils.distanceBetween is animated to the new marker's position plus 0.00005 degrees of
     * latitude and longitude, so the existing marker moves and the new one stays in place.
     */
    private void offsetOverlappingMarkers(Marker currentMarker) {
        for (Marker marker : markers) {
            if (!currentMarker.equals(marker)) {
                if (AppUtils.distanceBetween(marker.getPosition(), currentMarker.getPosition()) < 0.2) { // between 2 markers
                    AppUtils.animateMarker(marker, new LatLng(currentMarker.getPosition().latitude + 0.00005, currentMarker.getPosition().longitude + 0.00005), false, googleMap);
                }
            }
        }
    }

    /**
     * Draws the label onto a mutable ARGB_8888 copy of the pin drawable, because Canvas needs a
     * mutable bitmap. Text size is 14 times the display density, e.g. 28 px at density 2. On a 60
     * px wide pin, "7" starts at x = 20 and "12" at 60/4 - 4 = 11, so longer labels shift left.
     * The baseline sits 20 px below the text height.
     */
    public Bitmap createNumberedIcon(Context context, String position) {

        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap =
                BitmapFactory.decodeResource(resources, R.drawable.ic_pin_tour_number)
                        .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * scale);
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
        Rect bounds = new Rect();
        paint.getTextBounds(position, 0, position.length(), bounds);
        int x = position.length() >= 2 ? (bitmap.getWidth() / 4) - 4 : bitmap.getWidth() / 3;
        canvas.drawText(position, x, bounds.height() + 20, paint);

        return bitmap;
    }

    /**
     * Only markers whose id maps to an item in allItems change, and allItems must be set because
     * findItemById iterates it. With itemIds [a, b, c], an unselected marker for b shows 2. An
     * item id missing from itemIds gives indexOf -1 and the label 0.
     */
    private void updateMarkerIcon(boolean isSelected, Marker marker) {
        if (marker != null && findItemById(marker.getId(), allItems) != null) {
            if (isSelected) {
                marker.setIcon(MarkerFactory.selectedMarkerIcon());
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(createNumberedIcon(this, String.valueOf(itemIds.indexOf(markerItemIds.get(marker.getId())) + 1))));
            }
        }
    }


    /**
     * Animates to latLng but keeps the current zoom, bearing and tilt, so only the target changes.
     */
    private void moveCamera(LatLng latLng) {
        Float newZoom = googleMap.getCameraPosition().zoom;
        Float newBearing = googleMap.getCameraPosition().bearing;
        Float newTilt = googleMap.getCameraPosition().tilt;
        CameraPosition.Builder builder = new CameraPosition.Builder().
                target(latLng);
        if (newZoom != null) {
            builder.zoom(newZoom);
        }
        if (newTilt != null) {
            builder.tilt(newTilt);
        }
        if (newBearing != null) {
            builder.bearing(newBearing);
        }
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(builder.build());
        if (googleMap != null) {
            googleMap.animateCamera(update);
        }
    }

    /**
     * Maps the marker id to an item id through markerItemIds, then scans items for that item id.
     * It returns the first match, or null when the marker id is unknown or no item has that id.
     */
    private static WishListEvent findItemById(String markerId, List<WishListEvent> items) {
        if (markerItemIds.containsKey(markerId)) {
            String itemId = markerItemIds.get(markerId);
            for (WishListEvent item : items) {
                if (item.getItemId().equals(itemId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Reverse lookup that scans every entry. If several marker ids map to the same item id, the
     * marker returned depends on HashMap iteration order, which is unspecified.
     */
    public static Marker markerForItemId(String itemId) {
        if (markerItemIds.containsValue(itemId)) {
            for (String markerId : markerItemIds.keySet()) {
                if (markerItemIds.get(markerId).equals(itemId)) {
                    return MapHelper.getMarker(markerId);
                }
            }
        }
        return null;
    }


    /**
     * Empty MainViewCallback implementations; touch events change nothing in this activity.
     */
    @Override
    public void onTouchDown() {

    }

    @Override
    public void onTouchUp() {

    }

    /**
     * Rebuilds the adapter order and itemIds from a route result by matching each point's name to
     * an adapter item title. Every name must match a title, because the found item is
     * dereferenced. The new list is built from the old adapter items before setItems replaces
     * them, and two items with the same title both resolve to the first.
     */
    private void setRouteItems(List<GeoPoint> routeItems) {
        itemIds.clear();
        ArrayList<WishListEvent> orderedItems = new ArrayList<>();
        for (GeoPoint item : routeItems) {
            WishListEvent found = findItemByTitle(item.getName());
            orderedItems.add(found);
            itemIds.add(found.getItemId());
        }
        adapter.setItems(orderedItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Works like setRouteItems but matches by each given item's title, so the adapter's own
     * instance is kept instead of the passed one.
     */
    private void setTourItems(List<WishListEvent> tourItems) {
        itemIds.clear();
        ArrayList<WishListEvent> orderedItems = new ArrayList<>();
        for (WishListEvent item : tourItems) {
            WishListEvent found = findItemByTitle(item.getTitle());
            orderedItems.add(found);
            itemIds.add(found.getItemId());
        }
        adapter.setItems(orderedItems);
        adapter.notifyDataSetChanged();
    }


    /**
     * Returns the first adapter item with an equal title, or null. Every item scanned before the
     * match must have a non-null title.
     */
    private WishListEvent findItemByTitle(String title) {
        WishListEvent item = null;
        for (WishListEvent i : adapter.getItems()) {
            if (i.getTitle().equals(title)) {
                item = i;
                return item;
            }

        }
        return item;
    }

    /**
     * Gives the items strictly decreasing negative distances in list order: the first gets -0.001,
     * the second -0.002, and each later one about 0.001 less. Floating-point rounding may show in
     * later strings.
     */
    private void setDistances(List<WishListEvent> list) {
        Double distance = -0.001;
        for (WishListEvent item : list) {
            item.setDistance(Double.toString(distance));
            distance = distance - 0.001;
        }

    }

    /**
     * With a position marker, index 0 is a "myPosition" point and the stops follow it. Example:
     * three stops plus the marker give an array of length 4, and stop k goes to index k + 1 with
     * that index as its id. Without the marker the stops start at index 0. Empty input gives only
     * the start point or an empty array.
     */
    public void calculateRoute(List<WishListEvent> poiPoints) {
        int counter;
        GeoPoint[] locations;
        if (myPositionMarker != null) {
            locations = new GeoPoint[poiPoints.size() + 1];
            locations[0] = new GeoPoint(0, "myPosition", myPositionMarker.getPosition().latitude, myPositionMarker.getPosition().longitude);
            counter = 1;
        } else {
            counter = 0;
            locations = new GeoPoint[poiPoints.size()];
        }
        if (poiPoints.size() != 0) {
            for (int i = counter; i < locations.length; i++) {
                locations[i] = new GeoPoint(i, poiPoints.get(i - counter).getTitle(),
                        poiPoints.get(i - counter).getLat(), poiPoints.get(i - counter).getLon());
            }
        }

        if (isMyTour) {
            new DirectionsTask(getApplicationContext(), directionsCallback, !optimizeRoute).execute(locations);
        } else {
            new DirectionsTask(getApplicationContext(), directionsCallback, optimizeRoute).execute(locations);
        }
    }

    /**
     * Linear search by item id, not by object identity; returns -1 when absent. The parameter
     * shadows the allItems field, so any list can be searched.
     */
    public int indexOfItem(WishListEvent item, List<WishListEvent> allItems) {
        for (int k = 0; k < allItems.size(); k++) {
            if (allItems.get(k).getItemId().equals(item.getItemId())) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Acts only on the OAuth request id with RESULT_OK and an intent that carries the OAuth extra.
     * It marks the user as logged in, then reopens the add-or-remove dialog for pendingEvent; an
     * AuthException from that call is only printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == Profile3CixtyActivity.OAUTH_REQUEST_ID && resultCode == RESULT_OK) {
            if (intent.hasExtra("3CixtyOAuth")) {
                AppUtils.setLoggedIn(true);
                if (pendingEvent != null) {
                    try {
                        WishListManager.showAddOrRemoveDialog(this, pendingEvent, attended, 0, addToListListener);
                    } catch (AuthException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Paired with onPause so the Adjust SDK tracks the foreground session.
     */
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

    // Static accessors used by the listener classes
    public static WishlistTourAdapter getAdapter(TourDetailsActivity activity) {
        return activity.adapter;
    }

    /**
     * Each setter returns the value it assigns, as an assignment expression does, so callers can
     * assign and use the value in one step.
     */
    public static WishlistTourAdapter setAdapter(TourDetailsActivity activity, WishlistTourAdapter adapter) {
        return activity.adapter = adapter;
    }

    public static ItemDetailsTask setItemDetailsTask(TourDetailsActivity activity, ItemDetailsTask task) {
        return activity.itemDetailsTask = task;
    }

    public static List<WishListEvent> setAllItems(TourDetailsActivity activity, List<WishListEvent> items) {
        return activity.allItems = items;
    }

    public static ItemTouchHelper setItemTouchHelper(TourDetailsActivity activity, ItemTouchHelper helper) {
        return activity.itemTouchHelper = helper;
    }

    public static boolean setRemovalStarted(TourDetailsActivity activity, boolean value) {
        return activity.removalStarted = value;
    }

    /**
     * Wrappers such as this one let the listener objects call private helpers; they add no checks
     * of their own.
     */
    public static void moveCameraFor(TourDetailsActivity activity, LatLng latLng) {
        activity.moveCamera(latLng);
    }

    public static void updateMarkerIconFor(TourDetailsActivity activity, boolean isSelected, Marker marker) {
        activity.updateMarkerIcon(isSelected, marker);
    }

    public static WishListEvent itemForMarkerId(String markerId, List<WishListEvent> items) {
        return findItemById(markerId, items);
    }

    public static Marker setHighlightedMarker(TourDetailsActivity activity, Marker marker) {
        return activity.highlightedMarker = marker;
    }

    public static WishListEvent setPendingEvent(TourDetailsActivity activity, WishListEvent event) {
        return activity.pendingEvent = event;
    }

    /**
     * Returns the list itself, so a caller that changes it changes this activity's state.
     */
    public static ArrayList<Integer> getOtherIndexes(TourDetailsActivity activity) {
        return activity.otherIndexes;
    }

    public static boolean setAttended(TourDetailsActivity activity, boolean value) {
        return activity.attended = value;
    }

    public static void setDistancesFor(TourDetailsActivity activity, List<WishListEvent> list) {
        activity.setDistances(list);
    }

    public static ArrayList<WishListEvent> getOtherItems(TourDetailsActivity activity) {
        return activity.otherItems;
    }

    public static void setRouteItemsFor(TourDetailsActivity activity, List<GeoPoint> routeItems) {
        activity.setRouteItems(routeItems);
    }

    public static Marker getMyPositionMarker(TourDetailsActivity activity) {
        return activity.myPositionMarker;
    }

    public static List<Polyline> setPolylines(TourDetailsActivity activity, List<Polyline> polylines) {
        return activity.polylines = polylines;
    }

    public static void updateMyPositionMarkerFor(TourDetailsActivity activity) {
        activity.updateMyPositionMarker();
    }

    public static void setTourItemsFor(TourDetailsActivity activity, List<WishListEvent> tourItems) {
        activity.setTourItems(tourItems);
    }

    public static ArrayList<LatLng> getLatLngs(TourDetailsActivity activity) {
        return activity.latLngs;
    }

    public static SwipeRefreshLayout getSwipeRefresh(TourDetailsActivity activity) {
        return activity.swipeRefresh;
    }

    public static Marker getHighlightedMarker(TourDetailsActivity activity) {
        return activity.highlightedMarker;
    }

    public static List<WishListEvent> getAllItems(TourDetailsActivity activity) {
        return activity.allItems;
    }

    public static RecyclerView getRecyclerView(TourDetailsActivity activity) {
        return activity.recyclerView;
    }

    public static ItemDetailsCallback getDetailsCallback(TourDetailsActivity activity) {
        return activity.detailsCallback;
    }

    public static TourItem getTourItem(TourDetailsActivity activity) {
        return activity.tourItem;
    }

    public static ItemDetailsTask getItemDetailsTask(TourDetailsActivity activity) {
        return activity.itemDetailsTask;
    }

    public static List<String> getItemIds(TourDetailsActivity activity) {
        return activity.itemIds;
    }

    public static boolean isMyTour(TourDetailsActivity activity) {
        return activity.isMyTour;
    }

    public static TourListener getTourListener(TourDetailsActivity activity) {
        return activity.tourListener;
    }

    public static WishlistUpdateListener getWishlistUpdateListener(TourDetailsActivity activity) {
        return activity.wishlistUpdateListener;
    }

    public static ItemTouchHelper getItemTouchHelper(TourDetailsActivity activity) {
        return activity.itemTouchHelper;
    }

    public static CoordinatorLayout getCoordinatorLayout(TourDetailsActivity activity) {
        return activity.coordinatorLayout;
    }

    /**
     * Same preconditions as refreshTourMarkers: the adapter and the map must both be set.
     */
    public static void refreshTourMarkersFor(TourDetailsActivity activity) {
        activity.refreshTourMarkers();
    }

    public static GoogleMap getGoogleMap(TourDetailsActivity activity) {
        return activity.googleMap;
    }

    public static List<Polyline> getPolylines(TourDetailsActivity activity) {
        return activity.polylines;
    }

    public static boolean isRemovalStarted(TourDetailsActivity activity) {
        return activity.removalStarted;
    }

    public static GoogleMap.OnMarkerClickListener getMarkerClickListener(TourDetailsActivity activity) {
        return activity.markerClickListener;
    }

    public static AddToListListener getAddToListListener(TourDetailsActivity activity) {
        return activity.addToListListener;
    }

}
