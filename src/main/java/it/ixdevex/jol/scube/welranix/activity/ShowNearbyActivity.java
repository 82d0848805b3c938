/*
 * Shows nearby events or points of interest both as a sorted list and as markers on a Google map;
 * the "ElementType" intent extra picks which. onCreate wires the views and listeners, the map
 * arrives later through onMapReady, and onResume refills the list from the current adapter or from
 * MarkerFactory's items. showItems sorts the list, rebuilds the adapter and redraws the markers
 * once a map exists. loadNearby starts a NearbyQueryTask from the last known location, refreshing
 * the OAuth token first when augmentation is on and the token has expired; the result callback
 * then feeds the data back through the static accessors.
 */
package it.ixdevex.jol.scube.welranix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.welranix.auth.OAuthCallback;
import com.welranix.auth.OAuthManager;
import com.welranix.auth.Profile3CixtyActivity;
import com.welranix.auth.TokenInfo;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.WishlistUpdateListener;
import unnamed.NearbyRefreshListener;
import unnamed.NearbyRestoreOkListener;
import unnamed.NearbyRestoreCancelListener;
import unnamed.NearbyWishlistListener;
import unnamed.NearbyDialogOkListener;
import unnamed.NearbyDialogDismissListener;
import unnamed.NearbyItemClickListener;
import unnamed.NearbyLoadCallback;
import unnamed.NearbyRefreshDialogListener;
import unnamed.NearbyDialogCloseListener;
import unnamed.NearbyFixedPositionListener;
import unnamed.NearbyUpdateClickListener;
import unnamed.NearbyCancelListener;
import unnamed.NearbyRadiusRunnable;
import unnamed.SearchCloseListener;
import unnamed.FadeOutClickListener;
import unnamed.SearchQueryListener;
import unnamed.CameraChangeListener;
import unnamed.MapLongClickListener;
import unnamed.MarkerClickListener;
import unnamed.MapLoadedListener;
import unnamed.NearbyAdapter;
import unnamed.AnalyticsTracker;
import unnamed.AnimationHelper;
import unnamed.NearbyThingsDialog;
import unnamed.NearbySearchDialog;
import unnamed.AuthException;
import unnamed.MapHelper;
import unnamed.MainViewCallback;
import unnamed.AddToListListener;
import unnamed.WishListManager;
import unnamed.MarkerFactory;
import unnamed.NearbyQueryTask;
import unnamed.NearbyRequest;
import unnamed.NearbyQueryCallback;
import unnamed.AppUtils;
import unnamed.SessionStore;
import unnamed.PlaceType;
import unnamed.WishListEvent;

/**
 * A {@link AppCompatActivity} subclass that takes care of show the nearby list
 */
public class ShowNearbyActivity extends AppCompatActivity implements WishlistUpdateListener, AdapterView.OnItemClickListener, OnMapReadyCallback, MainViewCallback {
    /**
     * Starts as EVENT and becomes POI only when the intent extra matches POI's enum name; it
     * chooses the sort order, header text, icon and marker icon.
     */
    private PlaceType listMode = PlaceType.EVENT;
    public Circle userCircle;
    /**
     * Zoom level for the camera jump to MapHelper.DEFAULT_CENTER, and the starting value of
     * MapHelper.currentZoom.
     */
    private float defaultZoom = 15.0f;

    private Marker searchMarker;
    public Polyline searchAreaLine;

    private SharedPreferences prefs;

    boolean resumed = true;
    private GoogleMap map;
    public boolean forceReload = false;
    /**
     * Static, so it is shared by every instance and reset in onCreate. When true, redrawMarkers
     * leaves the camera where it is and redraws the search pin, and back press asks before
     * resetting the position instead of finishing.
     */
    public static boolean userPositionFixed = false;

    /**
     * Static, so the list's scroll state outlives the activity object: it is written in
     * onSaveInstanceState and restored at the end of onResume.
     */
    private static Parcelable listState = null;

    private ListView listView;
    private NearbyAdapter adapter;
    private Marker selectedMarker;
    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Static flag, set true in onResume and false in onStop and onDestroy, so it can be read
     * without holding an instance.
     */
    public static boolean active = false;

    private TextView titleView;
    private ImageView iconView;
    private TextView notificationCountView;
    public  View includeCircleView;
    private float lastZoom;
    /**
     * pendingItem and pendingNotify hold a wish-list toggle requested while logged out, so
     * onActivityResult can replay it after a successful login.
     */
    private WishListEvent pendingItem;
    private boolean pendingNotify;
    private SearchView searchView;

    /**
     * Each listener below is built at construction with a reference to this activity, then
     * attached to views in onCreate or to the map in setupMap and redrawMarkers.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new NearbyRefreshListener(this);

    private View.OnClickListener settingsClickListener = new NearbyUpdateClickListener(this);

    private SearchView.OnCloseListener searchCloseListener = new SearchCloseListener(this);

    private View.OnClickListener searchClickListener = new FadeOutClickListener(this);

    private SearchView.OnQueryTextListener queryListener = new SearchQueryListener(this);

    private GoogleMap.OnMapLongClickListener mapLongClickListener = new MapLongClickListener(this);

    private GoogleMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);

    private AddToListListener wishlistCallback = new NearbyWishlistListener(this);

    private NearbyQueryCallback resultCallback = new NearbyLoadCallback(this);
    private Runnable radiusPulseTask = new NearbyRadiusRunnable(this);

    /**
     * The static helpers from here on let the separate listener and callback classes reach this
     * activity's private fields and methods; the setters return the marker they store.
     */
    public static Marker setSearchMarker(ShowNearbyActivity instance, Marker marker) {
        instance.searchMarker = marker;
        return marker;
    }

    public static void triggerNearbyLoad(ShowNearbyActivity instance) {
        instance.loadNearby();
    }

    public static void triggerConfirmDialog(ShowNearbyActivity instance, int title_text, int message_text, boolean show_choices) {
        instance.showConfirmDialog(title_text, message_text, show_choices);
    }

    public static void triggerCameraMove(ShowNearbyActivity instance, LatLng position) {
        instance.animateCameraTo(position);
    }

    public static void triggerShowItems(ShowNearbyActivity instance, List items) {
        instance.showItems(items);
    }

    public static void triggerMarkerIconRefresh(ShowNearbyActivity instance, boolean selected, Marker marker) {
        instance.refreshMarkerIcon(selected, marker);
    }

    public static Marker setSelectedMarker(ShowNearbyActivity instance, Marker marker) {
        instance.selectedMarker = marker;
        return marker;
    }

    public static void triggerDistanceDialog(ShowNearbyActivity instance) {
        instance.openDistanceSettings();
    }

    public static SearchView getSearchView(ShowNearbyActivity instance) {
        return instance.searchView;
    }

    public static Marker getSelectedMarker(ShowNearbyActivity instance) {
        return instance.selectedMarker;
    }

    public static NearbyAdapter getAdapter(ShowNearbyActivity instance) {
        return instance.adapter;
    }

    public static void triggerRedraw(ShowNearbyActivity instance) {
        instance.redrawMarkers();
    }

    public static Marker getSearchMarker(ShowNearbyActivity instance) {
        return instance.searchMarker;
    }

    public static GoogleMap getMap(ShowNearbyActivity instance) {
        return instance.map;
    }

    public static Runnable getRadiusPulseTask(ShowNearbyActivity instance) {
        return instance.radiusPulseTask;
    }

    public static PlaceType getListMode(ShowNearbyActivity instance) {
        return instance.listMode;
    }

    public static NearbyQueryCallback getResultCallback(ShowNearbyActivity instance) {
        return instance.resultCallback;
    }

    public static CoordinatorLayout getCoordinatorLayout(ShowNearbyActivity instance) {
        return instance.coordinatorLayout;
    }

    public static SwipeRefreshLayout getRefreshLayout(ShowNearbyActivity instance) {
        return instance.refreshLayout;
    }

    public static ListView getListView(ShowNearbyActivity instance) {
        return instance.listView;
    }

    public static void triggerPlacesPicker(ShowNearbyActivity instance) {
        instance.showPlacesPicker();
    }

    public static SharedPreferences getPrefs(ShowNearbyActivity instance) {
        return instance.prefs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Features must be requested before content is added, so this comes first, ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The flag is static and may still hold the previous instance's value, so each new screen
        // starts unfixed.
        userPositionFixed = false;
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.nearby_list_view);

        // This must follow setContentView, because initMapFragment looks up the map fragment in
        // the inflated layout.
        initMapFragment();

        listView = (ListView) findViewById(R.id.nearbyListView);
        registerForContextMenu(listView);
        // loadNearby reads pref_enable_augmentation from these private preferences.
        prefs = getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);

        findViewById(R.id.nearbySettings).setOnClickListener(settingsClickListener);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(refreshListener);

        if (getIntent().hasExtra("ElementType")) {
            Log.d("NearbyElmDetailsAct", "[NearbyElmDetailsActivity] type = "+getIntent().getStringExtra("ElementType"));
            // Any value other than POI's enum name, including a lowercase spelling, falls back to
            // EVENT.
            listMode = getIntent().getStringExtra("ElementType").equals(PlaceType.POI.name())?PlaceType.POI:PlaceType.EVENT;
        }

        // decoration for circle title
        final RelativeLayout title = (RelativeLayout) findViewById(R.id.circle_title_incl);
        // Comparing by name here gives the same result as listMode == PlaceType.POI.
        if (listMode.name().equals(PlaceType.POI.name())){
            title.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.light_blue_circle));
        } else {
            title.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.blue_circle));
        }


        titleView = (TextView) findViewById(R.id.circle_title);
        iconView = (ImageView) findViewById(R.id.icon_circle);
        includeCircleView = findViewById(R.id.include_circle);
        notificationCountView = (TextView) findViewById(R.id.number_notification);

        AppUtils.applyFont(this, titleView, "Asap-Regular.otf");
        AppUtils.applyFont(this,notificationCountView,"Asap-Regular.otf");


        searchView = (SearchView) findViewById(R.id.searchBar);
        searchView.setOnSearchClickListener(searchClickListener);
        searchView.setOnCloseListener(searchCloseListener);
        searchView.setOnQueryTextListener(queryListener);

        // The AppUtils helpers restyle the search view's colors, cursor, icons and text plate with
        // the given resources.
        AppUtils.styleSearchView(this, searchView, R.color.search_color, R.color.search_color);
        AppUtils.setCursorResource(searchView, R.drawable.cursor_white);
        AppUtils.setSearchIcons(searchView, R.drawable.ic_search_grey_2016, R.drawable.ic_close_grey_2016);
        AppUtils.setPlateBackground(searchView, R.drawable.texfield_searchview_holo_light);
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
        active = true;
        List<WishListEvent> items;
        // The adapter's current items are preferred so a resume keeps the last query results.
        // Before any adapter exists, the cached items of the current type come from MarkerFactory.
        // If both are null, the list is left untouched.
        if (adapter != null && adapter.getItems() != null) {
            items = adapter.getItems();
        } else {
            items = MarkerFactory.itemsOfType(listMode);
        }
        if (items != null) {
            showItems(items);
        }

        // This runs after showItems has set the new adapter, so the saved scroll position applies
        // to filled rows.
        if (listState != null) {
            listView.onRestoreInstanceState(listState);
        }
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    private void initMapFragment() {
        // Initializing Maps makes BitmapDescriptorFactory and CameraUpdateFactory usable before
        // onMapReady fires.
        MapsInitializer.initialize(this);

        if (map == null) {
            MapFragment mf = (MapFragment) getFragmentManager().findFragmentById(R.id.mapNearby);

            // getMapAsync delivers the map to onMapReady on the main thread once it is ready;
            // until then, map stays null and showItems skips marker drawing.
            mf.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // setupMap starts with redrawMarkers, which iterates the adapter's items, so it relies on
        // showItems having already built the adapter.
        map = googleMap;
        setupMap();
    }

    /**
     * Method to setup map features
     */
    private void setupMap() {
        redrawMarkers();

        // MapHelper.currentZoom is static state shared with the helper and reset to the default
        // zoom for each new map.
        MapHelper.currentZoom = defaultZoom;

        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(true);

        map.getUiSettings().setScrollGesturesEnabled(true);
        // After the camera moves to the user's location, the accuracy circle is drawn for that
        // location.
        MapHelper.moveToMyLocation(map);
        MapHelper.updateAccuracyCircle(map);

        map.setOnCameraChangeListener(new CameraChangeListener(this));
        map.setOnMapLongClickListener(mapLongClickListener);
    }

    @Override
    public void onTouchDown() {

    }

    @Override
    public void onTouchUp() {

    }

    /**
     * Finds the item through the marker-id mapping filled by redrawMarkers. Markers without a
     * mapped item, such as the user and search pins, are left unchanged. A selected marker gets
     * the shared selected icon; otherwise the icon is chosen from the item's type label.
     */
    private void refreshMarkerIcon(boolean selected, Marker marker) {
        if (marker != null) {
            WishListEvent item = WishListManager.getItemByMarkerId(marker.getId());
            if (item != null) {
                PlaceType type = PlaceType.fromLabel(item.getType());

                if (selected) {
                    marker.setIcon(MarkerFactory.selectedMarkerIcon());
                } else {
                    marker.setIcon(MarkerFactory.markerIcon(type));
                }
            }
        }
    }

    /**
     * Moves the camera to a new target while keeping the current zoom, tilt and bearing, and
     * stores the current zoom in lastZoom before animating.
     */
    private void animateCameraTo(LatLng target) {
        CameraPosition.Builder b = new CameraPosition.Builder();

        Float zoom = map.getCameraPosition().zoom;
        Float orientation = map.getCameraPosition().bearing;
        Float tilt = map.getCameraPosition().tilt;

        lastZoom = zoom;

        b.target(target);
        if (zoom != null) {
            b.zoom(zoom);
        }

        if (tilt != null) {
            b.tilt(tilt);
        }

        if (orientation != null) {
            b.bearing(orientation);
        }


        CameraUpdate camera = CameraUpdateFactory.newCameraPosition(b.build());
        if (map != null) {
            map.animateCamera(camera);
        }
    }


    /**
     * Method called to execute the nearby query
     */
    private void loadNearby() {
        // Without a last known location, no query runs: the pull-to-refresh spinner is stopped and
        // a GPS-unavailable snackbar is shown.
        if (GeofenceLocationService.getLastLocation() != null) {
            // Augmentation is off by default; when it is on, the query is preceded by an OAuth
            // token check.
            if (prefs.getBoolean("pref_enable_augmentation", false)) {
                TokenInfo info = SessionStore.getInstance(this).getTokenInfo();

                // When no TokenInfo is stored, one is assembled from the separately stored access
                // and refresh tokens.
                if (info == null)  {
                    info = new TokenInfo();
                    if(SessionStore.getInstance(this).getAccessToken()!=null&&SessionStore.getInstance(this).getRefreshToken()!=null)
                        info.setAccess_token(SessionStore.getInstance(this).getAccessToken());
                    info.setRefresh_token(SessionStore.getInstance(this).getRefreshToken());
                }

                // An expired token is refreshed first, and TokenCallback stores the new token and
                // then starts the query. Otherwise the query starts at once, with latitude and
                // longitude sent as decimal strings through string concatenation.
                if(OAuthManager.getInstance().hasExpiredToken(info))
                    OAuthManager.getInstance().refreshToken(this,info,new TokenCallback());
                else new NearbyQueryTask(getApplicationContext(), listMode, resultCallback).execute(new NearbyRequest("" + GeofenceLocationService.getLastLocation().getLatitude(), "" + GeofenceLocationService.getLastLocation().getLongitude()));
            } else {
                new NearbyQueryTask(getApplicationContext(), listMode, resultCallback).execute(new NearbyRequest("" + GeofenceLocationService.getLastLocation().getLatitude(), "" + GeofenceLocationService.getLastLocation().getLongitude()));
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            AppUtils.showSnackbarResource(this, coordinatorLayout, R.string.gps_position_not_available, Color.WHITE);
        }
    }


    /**
     * Replaces everything shown: it clears the map, sorts the given list in place (so the caller's
     * list is reordered), builds a new adapter, updates the header, and redraws the markers when
     * the map is ready.
     */
    private void showItems(List<WishListEvent> items) {
        if (map != null) {
            map.clear();
        }

        // Events are sorted by ascending time and points of interest by ascending distance.
        if (listMode == PlaceType.EVENT) {
            Collections.sort(items, new DateComparator());
        } else {
            Collections.sort(items, new DistanceComparator());
        }

        adapter = new NearbyAdapter(this, R.layout.nearby_item_view, items, listMode, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        switch (listMode) {
            case EVENT:
                titleView.setText(getString(R.string.event_title));
                iconView.setImageResource(R.drawable.ic_calendar_white_2016);
                // The badge shows the number of items in the new adapter, for example "12" for
                // twelve results.
                notificationCountView.setText(String.valueOf(adapter.getItems().size()));
                break;
            case POI:
                titleView.setText(getString(R.string.poi_title));
                iconView.setImageResource(R.drawable.ic_places_white_2016);
                notificationCountView.setText(String.valueOf(adapter.getItems().size()));
                break;
        }

        // Before onMapReady, map is null; setupMap draws the markers later from this adapter.
        if (map != null) {
            redrawMarkers();
        }
    }

    /**
     * Orders items by their time strings. An item with no time has the current GMT time written
     * back into it, so it sorts as happening now.
     */
    public class DateComparator implements Comparator {

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByDate((WishListEvent) obj1, (WishListEvent) obj2);
        }

        public int compareByDate(WishListEvent o1, WishListEvent o2) {
            Date d1 = null;
            Date d2 = null;
            int res = 0;

            try {
                // The fixed pattern, GMT zone and locale keep formatting and parsing symmetric, so
                // a time written here parses back to the same instant below.
                SimpleDateFormat sdfInputMod = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ITALIAN);
                sdfInputMod.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date now = new Date();

                if (o1.getTime() == null)
                    o1.setTime(sdfInputMod.format(now));

                if (o2.getTime() == null)
                    o2.setTime(sdfInputMod.format(now));

                SimpleDateFormat sdfInputModLocale = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ITALIAN);
                sdfInputModLocale.setTimeZone(TimeZone.getTimeZone("GMT"));
                d1 = sdfInputModLocale.parse(o1.getTime());
                d2 = sdfInputModLocale.parse(o2.getTime());

                res = d1.compareTo(d2);
            } catch (Exception e) {
                res = -1;
                e.printStackTrace();
            }
            return res;
        }
    }

    public class DistanceComparator implements Comparator {

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByDistance((WishListEvent) obj1, (WishListEvent) obj2);
        }

        /**
         * A missing distance is stored back into the item as "0", so such items sort first.
         * Distances are parsed as doubles: "0.8" against "1.5" gives a negative result, so the 0.8
         * item comes first. A non-numeric distance throws NumberFormatException out of
         * Collections.sort.
         */
        public int compareByDistance(WishListEvent o1, WishListEvent o2) {
            if (o1.getDistance() == null)
                o1.setDistance("0");
            if (o2.getDistance() == null)
                o2.setDistance("0");
            return Double.compare(Double.parseDouble(o1.getDistance()), Double.parseDouble(o2.getDistance()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state goes into the static listState rather than the bundle, and onResume restores
        // it from there.
        listState = listView.onSaveInstanceState();
    }

    /**
     * Rebuilds every overlay. It clears MapHelper's marker registry, the map and the
     * marker-to-item mapping, then adds one marker per item that has both coordinates. Items
     * missing either coordinate get no marker and no mapping, so onItemSelected finds nothing for
     * them.
     */
    private void redrawMarkers() {
        MapHelper.removeAllMarkers();
        map.clear();
        WishListManager.clearMarkerItemMappings();

        if (userCircle != null) {
            userCircle.remove();
        }

        MarkerOptions options;
        Marker mark;

        for (WishListEvent item : adapter.getItems()) {
            options = new MarkerOptions();

            if (item.getLat() != null && item.getLon() != null) {
                // Concatenating with "" turns the stored latitude and longitude into text,
                // whatever their type, before parsing them as doubles.
                options.position(new LatLng(Double.parseDouble("" + item.getLat()), Double.parseDouble("" + item.getLon())));

                options.title(item.getTitle());
                options.icon(MarkerFactory.markerIcon(listMode));

                mark = map.addMarker(options);

                // refreshMarkerIcon uses this mapping to go from marker to item, and
                // onItemSelected uses it to go from item to marker.
                WishListManager.putMarkerItemMapping(mark.getId(), item.getItemId());
                MapHelper.registerMarker(mark);
            }
        }

        // In unfixed mode the camera jumps to MapHelper.DEFAULT_CENTER at the default zoom. In
        // fixed mode the camera stays put, and the search pin, erased by map.clear, is added again
        // at the stored marker's position.
        if (!userPositionFixed) {
            if (MapHelper.DEFAULT_CENTER != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(MapHelper.DEFAULT_CENTER, defaultZoom));
            }
        } else {
            if (searchMarker != null) {
                map.addMarker(new MarkerOptions().position(searchMarker.getPosition()).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_search_area)));
            }
            // The search-area line is drawn again only if one existed before, and the new Polyline
            // replaces the old reference.
            if (searchAreaLine != null) {
                searchAreaLine = MapHelper.drawLineToMyMarker(searchMarker.getPosition(),ContextCompat.getColor(this, R.color.search_area), map);
            }
        }

        // With a known location, MapHelper.updateMyPosition gets true in unfixed mode and false in
        // fixed mode. Without one, a pin_me marker is placed at DEFAULT_CENTER.
        if (GeofenceLocationService.getLastLocation() != null) {
            if (userPositionFixed) {
                MapHelper.updateMyPosition(GeofenceLocationService.getLastLocation(), false, getApplicationContext(), map);
            } else {
                MapHelper.updateMyPosition(GeofenceLocationService.getLastLocation(), true, getApplicationContext(), map);
            }
        } else {
            MarkerOptions meOptions = new MarkerOptions();
            meOptions.position(MapHelper.DEFAULT_CENTER);
            meOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_me));
            map.addMarker(meOptions);
        }

        map.setOnMarkerClickListener(markerClickListener);
        MapHelper.updateAccuracyCircle(map);

        // The loaded callback is set again on each redraw with a fresh listener that holds this
        // activity.
        map.setOnMapLoadedCallback(new MapLoadedListener(this));
    }


    @Override
    public void onBackPressed() {
        // In fixed-position mode, back opens a confirmation dialog whose yes and no buttons go to
        // the restore listeners; otherwise the activity finishes.
        if (userPositionFixed) {
            final MaterialDialog resetDialog =
                    new MaterialDialog.Builder(this)
                            .customView(R.layout.simple_custom_dialog, true)
                            .backgroundColorRes(R.color.white)
                            .build();
            TextView title = (TextView) resetDialog.findViewById(R.id.dialogTitle);
            title.setText(getResources().getString(R.string.reset_user_position_dialog_title));
            title.setTextColor(ContextCompat.getColor(this, R.color.search_color_general));
            TextView message = (TextView) resetDialog.findViewById(R.id.content);
            message.setText(getResources().getString(R.string.reset_user_position_dialog_message));


            Button button_yes = (Button) resetDialog.findViewById(R.id.button_accept);
            button_yes.setTextColor(ContextCompat.getColor(this, R.color.search_color_general));
            Button button_no = (Button) resetDialog.findViewById(R.id.button_cancel);
            button_no.setTextColor(ContextCompat.getColor(this, R.color.search_color_general));

            button_yes.setOnClickListener(new NearbyRestoreOkListener(this, resetDialog));
            button_no.setOnClickListener(new NearbyRestoreCancelListener(this, resetDialog));

            resetDialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login result that carries the "3CixtyOAuth" extra marks the user as
        // logged in and replays the pending wish-list toggle with its saved add flag.
        if (requestCode == Profile3CixtyActivity.OAUTH_REQUEST_ID && resultCode == RESULT_OK) {
            if (data.hasExtra("3CixtyOAuth")) {
                AppUtils.setLoggedIn(true);
                if (pendingItem != null) {
                    try {
                        WishListManager.showAddOrRemoveDialog(this, pendingItem, pendingNotify, R.color.search_color_general, wishlistCallback);
                    } catch (AuthException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onItemSelected(WishListEvent item) {
        // A row selection is turned into a click on its marker, so list and map selection share
        // the same handling; rows without a marker are ignored.
        Marker mark = WishListManager.getMarkerByItemId(item.getItemId());

        if (mark != null) {
            markerClickListener.onMarkerClick(mark);
        }
    }

    @Override
    public void onItemToggled(WishListEvent item, boolean add) {
        // When logged in, the dialog opens at once and any pending request is cleared. Otherwise
        // the item and the add flag are saved and login is requested, and onActivityResult
        // continues from there.
        if (AppUtils.isLoggedIn()) {
            pendingItem = null;
            try {
                WishListManager.showAddOrRemoveDialog(this, item, add, R.color.tour_color_general, wishlistCallback);
            } catch (AuthException e) {
                e.printStackTrace();
            }
        } else {
            pendingNotify = add;
            pendingItem = item;
            Profile3CixtyActivity.requestLogin(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Home finishes the activity. Maps returns RESULT_OK with the current ElementType so the
        // caller can show the map for the same type. Distance opens the settings dialog.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                AnalyticsTracker.sendEvent(this, ShowNearbyActivity.class.getCanonicalName(), "GoHomeClicked", "Return to HOME");
                break;
            case R.id.maps:
                AnalyticsTracker.sendEvent(this, ShowNearbyActivity.class.getCanonicalName(), "GoToMapClicked", "Show Map");
                Intent resultIntent = new Intent();
                resultIntent.putExtra("ElementType", listMode.name());
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case R.id.distance:
                openDistanceSettings();
                AnalyticsTracker.sendEvent(this, ShowNearbyActivity.class.getCanonicalName(), "SettingDistanceClicked", "ChangeParametersSettings");
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    /**
     * Method to open the nearby distance settings dialog
     */
    private void openDistanceSettings() {
        // The accept and cancel listeners get both this activity and the dialog, so they can close
        // it and act on the screen.
        NearbySearchDialog nearbyDialog = new NearbySearchDialog(this, getString(R.string.dialog_title_nearby), getString(R.string.dialog_message_nearby));
        nearbyDialog.setAcceptAction(new NearbyDialogOkListener(this, nearbyDialog));
        nearbyDialog.setCancelAction(getResources().getString(R.string.cancel), new NearbyDialogDismissListener(this, nearbyDialog));

        nearbyDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The root view is released after super.onDestroy, and the static active flag is cleared
        // because this instance is gone.
        AppUtils.releaseView(findViewById(R.id.nearbyView));
        active = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click animation plays first, and the listener carrying the row position runs through
        // AnimationHelper.
        AnimationHelper.playClickAnimation(view, new NearbyItemClickListener(this, position));
    }

    /**
     * OAuthManager.refreshToken calls this back. It stores a non-null refreshed token in
     * SessionStore and then runs the nearby query through the static accessors.
     */
    class TokenCallback implements OAuthCallback {

        private TokenCallback() {}

        @Override
        public void notify3CixtyAccessToken(TokenInfo info){
            if(info!=null) {
                SessionStore.getInstance(ShowNearbyActivity.this).setAccessToken(info.getAccess_token());
                SessionStore.getInstance(ShowNearbyActivity.this).setRefreshToken(info.getRefresh_token());
                SessionStore.getInstance(ShowNearbyActivity.this).setTokenInfo(info);
            }
            // The query runs even when info is null, and it reads the last location again, which
            // loadNearby found non-null before the refresh started.
            new NearbyQueryTask(ShowNearbyActivity.this.getApplicationContext(), ShowNearbyActivity.getListMode(ShowNearbyActivity.this), ShowNearbyActivity.getResultCallback(ShowNearbyActivity.this)).execute(new NearbyRequest("" + GeofenceLocationService.getLastLocation().getLatitude(), "" + GeofenceLocationService.getLastLocation().getLongitude()));

        }

        @Override
        public void notifyTokenRevoked(String token, boolean status){
            // A revoked token is reported only as a server-error snackbar, and no query is
            // started.
            AppUtils.showSnackbarResource(ShowNearbyActivity.this, ShowNearbyActivity.getCoordinatorLayout(ShowNearbyActivity.this), R.string.server_error, Color.WHITE);
        }
    }

    /**
     * Method to show confirm dialog
     *
     * @param title_text   the text to use as title
     * @param message_text the text to use as message
     * @param show_choices currently not used
     */
    private void showConfirmDialog(int title_text, int message_text, boolean show_choices) {
        // Builds the shared custom dialog layout; yes is handled by NearbyRefreshDialogListener
        // and no by NearbyDialogCloseListener, and both receive the dialog so they can close it.
        final MaterialDialog confirmDialog =
                new MaterialDialog.Builder(this)
                        .customView(R.layout.simple_custom_dialog, true)
                        .backgroundColorRes(R.color.white)
                        .build();
        TextView title = (TextView) confirmDialog.findViewById(R.id.dialogTitle);
        title.setText(title_text);
        TextView message = (TextView) confirmDialog.findViewById(R.id.content);
        message.setText(message_text);

        Button button_yes = (Button) confirmDialog.findViewById(R.id.button_accept);
        Button button_no = (Button) confirmDialog.findViewById(R.id.button_cancel);

        button_yes.setOnClickListener(new NearbyRefreshDialogListener(this, confirmDialog));

        button_no.setOnClickListener(new NearbyDialogCloseListener(this, confirmDialog));

        confirmDialog.show();
    }

    /**
     * Shows a picker built from the places_fixed_titles array. NearbyFixedPositionListener handles
     * the accepted choice and NearbyCancelListener handles cancel; both get this activity and the
     * dialog.
     */
    private void showPlacesPicker() {
        final NearbyThingsDialog fixedPositionDialog = new NearbyThingsDialog(this, getString(R.string.dialog_pick_fixedposition_title),
                R.array.places_fixed_titles, new TextView(this));
        fixedPositionDialog.setAcceptAction(new NearbyFixedPositionListener(this, fixedPositionDialog));
        fixedPositionDialog.setCancelAction(getResources().getString(R.string.cancel), new NearbyCancelListener(this, fixedPositionDialog));

        fixedPositionDialog.show();
    }
}
