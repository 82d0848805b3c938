/*
 * Shows places near one item, both as map markers and as a list. onCreate reads the item, a
 * category index and a place type from the launching intent, binds the views, asks for the map
 * asynchronously and starts a NearbyQueryTask. That task's results go to a callback object built
 * with this activity. The static accessors at the end let such listener objects read fields and
 * call the private steps (setNearbyItems, bindNearbyAdapter, addMarkers, animateCamera).
 * addMarkers dereferences the map, so it needs onMapReady to have run first. Markers are tracked
 * in two static maps that every instance shares; onDestroy clears them.
 */
package it.ixdevex.jol.scube.welranix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rey.material.widget.ProgressView;

import it.ixdevex.jol.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.WishlistUpdateListener;
import unnamed.RefreshRunnable;
import unnamed.MapClickListener;
import unnamed.ItemAnimatorListener;
import unnamed.InfoWindowAdapter;
import unnamed.MarkerSelectionListener;
import unnamed.RefreshListener;
import unnamed.WishListDetailsListener;
import unnamed.ItemFadeOutClickListener;
import unnamed.ItemSearchQueryListener;
import unnamed.ItemSearchCloseListener;
import unnamed.NearbyResultsListener;
import unnamed.ItemMapLoadedListener;
import unnamed.ItemMarkerClickListener;
import unnamed.PoiListAdapter;
import unnamed.AnalyticsTracker;
import unnamed.AnimationHelper;
import unnamed.MapHelper;
import unnamed.MainViewCallback;
import unnamed.WishListManager;
import unnamed.MarkerFactory;
import unnamed.NearbyQueryTask;
import unnamed.NearbyRequest;
import unnamed.NearbyQueryCallback;
import unnamed.AppUtils;
import unnamed.PlaceType;
import unnamed.WishListEvent;

/**
 * Activity that reports a list of places near to a selected item.
 */
public class ShowNearbyFromItem extends FragmentActivity implements AdapterView.OnItemClickListener, OnMapReadyCallback, MainViewCallback {

    /**
     * Marker currently chosen by the user; written and read only through the static accessors
     * setSelectedMarker and getSelectedMarker.
     */
    private Marker selectedMarker;
    private GoogleMap map;
    /**
     * Zoom level used once, when onMapReady first centres the camera on the item.
     */
    private float defaultZoom = 15.0F;
    /**
     * Zoom level captured at the start of each animateCamera call; nothing in this class reads it
     * back.
     */
    private float cameraZoom;
    private SwipeRefreshLayout swipeContainer;
    private TextView toolbarTitle;
    private RelativeLayout cardLayout;
    private SearchView searchBar;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Stays POI unless the intent carries an "elementType" extra, which is read as an ordinal of
     * PlaceType.
     */
    private PlaceType elementType = PlaceType.POI;
    /**
     * Index into both the things_nearby labels and the things_nearby_keys array, so it must be in
     * range for both.
     */
    private int categoryPosition = 0;
    /**
     * The place the search is centred on; its latitude and longitude feed both the query and the
     * pin drawn in onMapReady.
     */
    private WishListEvent item = null;
    /**
     * Null until setNearbyItems stores the query results; bindNearbyAdapter and addMarkers both
     * iterate it.
     */
    private List<WishListEvent> nearbyItems;
    private ListView nearbyList;
    private PoiListAdapter adapter;
    public ProgressView progressBar;
    public boolean loading;

    // marker id -> item id, and marker -> item
    private static Map<String, String> markerSnippets = new HashMap<String, String>();
    /**
     * Keyed by the Marker object itself, so updateMarkerIcon can recover an item's type from the
     * marker it receives.
     */
    private static Map<Marker, WishListEvent> markerItems = new HashMap<Marker, WishListEvent>();
    /**
     * All listener fields are built during field initialisation, before onCreate, and each
     * receives this activity.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener(this);
    private View.OnClickListener searchClickListener = new ItemFadeOutClickListener(this);
    private SearchView.OnQueryTextListener queryListener = new ItemSearchQueryListener(this);
    private SearchView.OnCloseListener closeListener = new ItemSearchCloseListener(this);
    /**
     * Receives the results of the NearbyQueryTask started in fetchNearbyItems.
     */
    private NearbyQueryCallback taskListener = new NearbyResultsListener(this);
    private GoogleMap.OnMarkerClickListener markerClickListener = new ItemMarkerClickListener(this);
    private GoogleMap.OnMapClickListener mapClickListener = new MapClickListener(this);
    /**
     * Handed to PoiListAdapter so that list rows can report back to the activity.
     */
    private WishlistUpdateListener adapterListener = new MarkerSelectionListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shownearbyfromitem);

        // pull to refresh
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(refreshListener);
        swipeContainer.setColorSchemeResources(R.color.search_color_general);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        nearbyList = (ListView) findViewById(R.id.nearbylist);
        Intent intent = getIntent();
        // De-serialize selected item
        if (getIntent().hasExtra("itemToNearby")) {
            // Without this extra, item stays null, and the title, query and pin all read it.
            item = (WishListEvent) intent.getSerializableExtra("itemToNearby");
        }
        // Get info about selected category and element type
        categoryPosition = getIntent().getIntExtra("categoryPosition", 0);
        if (getIntent().hasExtra("elementType")) {
            // The extra is an int ordinal. For example, 0 gives the first PlaceType constant; an
            // ordinal outside the values array throws.
            elementType = PlaceType.values()[getIntent().getIntExtra("elementType", 0)];
        }
        // view binding, set view texts
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        ((TextView) findViewById(R.id.wlTitle)).setText(getResources().getStringArray(R.array.things_nearby)[categoryPosition] + " " + getResources().getString(R.string.near));
        toolbarTitle.setText(item.getTitle());
        cardLayout = (RelativeLayout) findViewById(R.id.wlCard);

        // searchbar, with magnifier click action
        searchBar = (SearchView) findViewById(R.id.searchBar);
        searchBar.setOnSearchClickListener(searchClickListener);
        // on text query
        searchBar.setOnQueryTextListener(queryListener);
        // on closed search
        searchBar.setOnCloseListener(closeListener);
        // style the search textfield
        AppUtils.styleSearchView(this, searchBar, R.color.search_color, R.color.search_color);
        AppUtils.setCursorResource(searchBar, R.drawable.cursor_white);
        AppUtils.setSearchIcons(searchBar, R.drawable.ic_search_grey_2016, R.drawable.ic_close_grey_2016);
        AppUtils.setPlateBackground(searchBar, R.drawable.texfield_searchview_holo_light);

        // create and show the progress bar
        progressBar = (ProgressView) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // Posting the RefreshRunnable queues it on the UI thread, so it runs only after onCreate
        // has finished, not immediately.
        swipeContainer.post(new RefreshRunnable(this));

        // configure the map
        setupMap();
        // retrieve the nearby items
        fetchNearbyItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adjust.onResume is paired with Adjust.onPause in onPause, so the analytics session
        // follows the activity's visibility.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    /**
     * Configures map initialization
     */
    private void setupMap() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (map == null) {
            // Try to obtain the map from the MapFragment.
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapTour);
            // Check if we were successful in obtaining the map.
            if (mapFragment != null)
                mapFragment.getMapAsync(this);
        }
    }

    /**
     * Starts the query task to get the places of interest near the item.
     */
    private void fetchNearbyItems() {
        // An empty set means no category filter. It stays empty when the selected key is the
        // general events or places key; for any other key, that key alone is sent.
        Set<String> categories = new HashSet<String>();
        String nearbyCat = getResources().getStringArray(R.array.things_nearby_keys)[categoryPosition];
        // general category for nearby events and places
        if (!nearbyCat.equals(getString(R.string.nearbyEventKey)) &&
                !nearbyCat.equals(getString(R.string.nearbyPlacesKey)))
            categories.add(nearbyCat);
        SharedPreferences prefs = getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);
        // Stored as an int (default 2 when unset) and widened to double for the request.
        double searchDistance = prefs.getInt("NEARBY_EVENTS_SEARCH_DISTANCE_PARAM", 2);
        // Default limit of 100 results. The request then passes the item's coordinates as strings,
        // built by concatenating them with "".
        int resultsLimit = prefs.getInt("NEARBY_SEARCH_LIMIT_PARAM", 100);
        // execute the task
        new NearbyQueryTask(this, elementType, taskListener)
                .execute(new NearbyRequest[]{new NearbyRequest("" + item.getLat(), "" + item.getLon(), searchDistance, resultsLimit, categories)});
    }

    /**
     * Assigns the adapter to the list of the nearby items
     */
    private void bindNearbyAdapter() {
        // The adapter wraps the current nearbyItems list, so setNearbyItems must have been called
        // before this.
        adapter = new PoiListAdapter(this, R.layout.item_nearby, nearbyItems, adapterListener);
        nearbyList.setAdapter(adapter);
        // Row taps are routed to onItemClick.
        nearbyList.setOnItemClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish() does not stop this method, so the analytics event is still sent and
                // true is returned.
                finish();
                AnalyticsTracker.sendEvent(this, ShowNearbyFromItem.class.getCanonicalName(), "GoHomeClicked", "Return to HOME");
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because these maps are static, entries from this instance's markers would otherwise
        // remain visible to later instances and to findMarkerBySnippet.
        markerSnippets.clear();
        markerItems.clear();
        Log.d("ShowNearbyFromItem", "activity destroyed");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // The click animation runs first; WishListDetailsListener receives the row position to act
        // on when it completes.
        AnimationHelper.playClickAnimation(view, new WishListDetailsListener(this, position));
    }

    /**
     * Adds markers for the points of interests to the map
     */
    private void addMarkers() {
        WishListManager.getInstance();

        // Add markers for Points of Interest
        for (WishListEvent nearbyItem : nearbyItems) {
            MarkerOptions markerOptions = new MarkerOptions();
            // Each coordinate is turned into a string and parsed back into a double before
            // building the LatLng.
            markerOptions.position(new LatLng(Double.parseDouble("" + nearbyItem.getLat()), Double.parseDouble("" + nearbyItem.getLon())));
            markerOptions.title(nearbyItem.getTitle());
            markerOptions.icon(MarkerFactory.markerIcon(PlaceType.fromLabel(nearbyItem.getType())));
            // The snippet carries the item id, the same value stored in markerSnippets and
            // searched for by findMarkerBySnippet.
            markerOptions.snippet(nearbyItem.getItemId());
            Marker poi = map.addMarker(markerOptions);
            // findMarkerBySnippet later turns a marker id back into a Marker through
            // MapHelper.getMarker, using this registration.
            MapHelper.registerMarker(poi);
            markerItems.put(poi, nearbyItem);
            // Each marker is recorded twice: by its id string (for item-id lookups) and by the
            // Marker object (for icon updates).
            markerSnippets.put(poi.getId(), nearbyItem.getItemId());
        }

        // add other event handlers
        map.setOnMapLoadedCallback(new ItemMapLoadedListener(this));
        map.setOnMarkerClickListener(markerClickListener);

        // Runs only after the loop, so the fit covers every marker just added.
        MapHelper.zoomToFitMarkers(map);
    }

    /**
     * Search for a WishListEvent that corresponds to the selected marker
     *
     * @param id the marker id
     * @param list the items to search
     * @return the matching item, or null
     */
    private static WishListEvent searchItemList(String id, List<WishListEvent> list) {
        WishListEvent selectedItem = null;
        // Two-step lookup: marker id to item id through markerSnippets, then a linear scan of the
        // list for that item id, where the first match wins. For example, marker "m3" mapped to
        // item "42" returns the first list entry whose id is "42". The result is null if the
        // marker is unknown or no entry matches.
        if (markerSnippets.containsKey(id)) {
            String itemId = markerSnippets.get(id);
            for (WishListEvent candidate : list) {
                if (candidate.getItemId().equals(itemId)) {
                    selectedItem = candidate;
                    break;
                }
            }
        }
        return selectedItem;
    }

    /**
     * Search for a Marker, given a snippet (item id)
     *
     * @param markerSnippet the item id
     * @return the marker found
     */
    public static Marker findMarkerBySnippet(String markerSnippet) {
        Marker selected = null;
        // A reverse lookup that scans every key. If several markers share one item id, the one
        // returned depends on HashMap iteration order. The result is null when the item id is
        // absent.
        if (markerSnippets.containsValue(markerSnippet)) {
            Set<String> keys = markerSnippets.keySet();
            for (String s : keys) {
                if (markerSnippets.get(s).equals(markerSnippet)) {
                    selected = MapHelper.getMarker(s);
                    break;
                }
            }
        }
        return selected;
    }

    /**
     * Change corresponding marker icon given a boolean that indicate if the marker is selected
     *
     * @param isHighlighted whether the marker is highlighted
     * @param selectedMarker the marker to update
     */
    private void updateMarkerIcon(boolean isHighlighted, Marker selectedMarker) {
        // obtain the information related to the selected item
        WishListEvent e = markerItems.get(selectedMarker);
        // Markers not added by addMarkers are left unchanged, such as the item's own pin from
        // onMapReady, because markerItems has no entry for them.
        if (selectedMarker != null && e != null) {
            PlaceType eventType = PlaceType.fromLabel(e.getType());
            // used to distinguish highlighted marker from standard type markers
            if (isHighlighted) {
                // The highlighted icon is the same for every place type; the else branch restores
                // the icon for the item's type.
                BitmapDescriptor icon = MarkerFactory.selectedMarkerIcon();
                selectedMarker.setIcon(icon);
            } else {
                BitmapDescriptor icon = MarkerFactory.markerIcon(eventType);
                selectedMarker.setIcon(icon);
            }
        }
    }

    /**
     * Moves the camera to the given position, keeping zoom, tilt and bearing
     *
     * @param to the target position
     */
    private void animateCamera(LatLng to) {
        // The current zoom, bearing and tilt are copied into the new position, so only the target
        // changes.
        Float mapZoom = map.getCameraPosition().zoom;
        Float bearing = map.getCameraPosition().bearing;
        Float tilt = map.getCameraPosition().tilt;
        cameraZoom = mapZoom;
        CameraPosition.Builder builder = new CameraPosition.Builder()
                .target(to);
        if (mapZoom != null)
            builder.zoom(mapZoom);
        if (tilt != null)
            builder.tilt(tilt);
        if (bearing != null)
            builder.bearing(bearing);
        // animateCamera moves smoothly, unlike the instant moveCamera used in onMapReady.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(builder.build());
        if (map != null)
            map.animateCamera(update);
    }

    /**
     * Collapse the search bar and show the card layout again
     */
    private void collapseSearch() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only while the keyboard is accepting text; otherwise the search bar and card are
        // left as they are.
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
            searchBar.onActionViewCollapsed();
            cardLayout.setVisibility(View.VISIBLE);
            // Makes the card visible, then fades it to full opacity over 1000 ms;
            // ItemAnimatorListener receives the animation callbacks.
            cardLayout.animate()
                    .alpha(1.0f)
                    .setDuration(1000)
                    .setListener(new ItemAnimatorListener(this));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is assigned only here, so addMarkers, animateCamera and getMap depend on this
        // callback having arrived.
        map = googleMap;
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setOnMapClickListener(mapClickListener);

        // create the options for the map initialization
        MarkerOptions markerOptions = new MarkerOptions();
        // The source item's pin uses its own drawable and is kept out of the marker maps, so list
        // selection and highlighting never touch it.
        markerOptions.position(new LatLng(Double.parseDouble("" + item.getLat()), Double.parseDouble("" + item.getLon())));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_near_from_item));
        // The camera then jumps, without animation, to this pin at defaultZoom (15).
        Marker itemMarker = map.addMarker(markerOptions);
        // set camera position
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(itemMarker.getPosition(), defaultZoom));

        // set info windows adapters
        map.setInfoWindowAdapter(new InfoWindowAdapter(this));
    }

    /**
     * Required by MainViewCallback; this screen takes no action on touch events.
     */
    @Override
    public void onTouchDown() {
        /**
         * unimplemented
         */
    }

    @Override
    public void onTouchUp() {
        /**
         * unimplemented
         */
    }

    /*
     * Access methods for the class members
     */
    public static SwipeRefreshLayout getSwipeContainer(ShowNearbyFromItem activity) {
        return activity.swipeContainer;
    }

    public static Marker setSelectedMarker(ShowNearbyFromItem activity, Marker marker) {
        // Returns the value just assigned, so callers can store and use the marker in one
        // expression.
        return activity.selectedMarker = marker;
    }

    public static List setNearbyItems(ShowNearbyFromItem activity, List nearbyItems) {
        return activity.nearbyItems = nearbyItems;
    }

    /**
     * Static because it uses only the static markerSnippets and the list passed in, not any
     * instance state.
     */
    public static WishListEvent findItemByMarkerId(String id, List nearbyItems) {
        return searchItemList(id, nearbyItems);
    }

    /**
     * Needs onMapReady to have run first, since animateCamera reads the map's camera position.
     */
    public static void animateCameraTo(ShowNearbyFromItem activity, LatLng destination) {
        activity.animateCamera(destination);
    }

    public static void setMarkerHighlight(ShowNearbyFromItem activity, boolean isHighlighted, Marker selectedMarker) {
        activity.updateMarkerIcon(isHighlighted, selectedMarker);
    }

    public static void fetchItems(ShowNearbyFromItem activity) {
        activity.fetchNearbyItems();
    }

    public static List getNearbyItems(ShowNearbyFromItem activity) {
        return activity.nearbyItems;
    }

    public static SearchView getSearchBar(ShowNearbyFromItem activity) {
        return activity.searchBar;
    }

    public static RelativeLayout getCardLayout(ShowNearbyFromItem activity) {
        return activity.cardLayout;
    }

    public static PoiListAdapter getAdapter(ShowNearbyFromItem activity) {
        return activity.adapter;
    }

    public static CoordinatorLayout getCoordinatorLayout(ShowNearbyFromItem activity) {
        return activity.coordinatorLayout;
    }

    /**
     * setNearbyItems must come before this; otherwise the adapter is built over a null list.
     */
    public static void bindNearbyAdapter(ShowNearbyFromItem activity) {
        activity.bindNearbyAdapter();
    }

    /**
     * Needs both setNearbyItems and onMapReady to have happened, because the loop reads
     * nearbyItems and adds to the map.
     */
    public static void addMarkers(ShowNearbyFromItem activity) {
        activity.addMarkers();
    }

    public static GoogleMap getMap(ShowNearbyFromItem activity) {
        return activity.map;
    }

    public static void collapseSearch(ShowNearbyFromItem activity) {
        activity.collapseSearch();
    }

    public static Marker getSelectedMarker(ShowNearbyFromItem activity) {
        return activity.selectedMarker;
    }

    public static ListView getNearbyList(ShowNearbyFromItem activity) {
        return activity.nearbyList;
    }

    public static WishListEvent getItem(ShowNearbyFromItem activity) {
        return activity.item;
    }

    public static GoogleMap.OnMarkerClickListener getMarkerClickListener(ShowNearbyFromItem activity) {
        return activity.markerClickListener;
    }
}
