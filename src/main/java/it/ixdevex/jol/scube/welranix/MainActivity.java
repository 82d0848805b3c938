/*
 * Runs the map screen: onCreate builds the layout, listeners and filter bar, onResume asks for
 * location permission, requests the map and re-centres on the last known position, and onMapReady
 * stores the GoogleMap that every drawing step needs. Markers are only redrawn through
 * refreshMarkers, which clears the map and its marker-to-item mappings and then draws events,
 * places and cached wishlist items according to the three show flags and the current query.
 * applyMode and filter clicks set those flags and then call refreshMarkers. Listener classes
 * receive this activity and reach its private state through the static accessors at the end. The
 * static markerItems map is shared by all instances and links marker ids to cached wishlist items
 * for findItemForMarker.
 */
package it.ixdevex.jol.scube.welranix;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.rey.material.widget.Slider;
import com.welranix.auth.Profile3CixtyActivity;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;
import it.ixdevex.jol.scube.welranix.view.InfoView;
import it.ixdevex.jol.scube.welranix.view.MenuSxView;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddToListListener;
import unnamed.AddressResolver;
import unnamed.AnalyticsTracker;
import unnamed.AppUtils;
import unnamed.AuthException;
import unnamed.CacheData;
import unnamed.CancelRestoreClickListener;
import unnamed.ExitCancelClickListener;
import unnamed.DistanceSliderListener;
import unnamed.ExitClickListener;
import unnamed.FilterButtonClickListener;
import unnamed.FragmentVisibilityTask;
import unnamed.HideRow0ClickListener;
import unnamed.MainButtonsClickListener;
import unnamed.MapFilterClickListener;
import unnamed.MainLocationListener;
import unnamed.MainSearchCloseListener;
import unnamed.MainViewCallback;
import unnamed.MainWishlistListener;
import unnamed.MapHelper;
import unnamed.MainMapLoadedListener;
import unnamed.MainMarkerClickListener;
import unnamed.MarkerFactory;
import unnamed.PermissionHelper;
import unnamed.PlaceType;
import unnamed.RadiusUpdater;
import unnamed.RestorePositionClickListener;
import unnamed.SearchNearbyLongClickListener;
import unnamed.MainSearchQueryListener;
import unnamed.SessionStore;
import unnamed.TagsLoadTask;
import unnamed.WishListEvent;
import unnamed.WishListManager;

/**
 * Main activity is the Map activity.
 * From here the user:
 * can browse the map area
 * can view the details of an item
 * can search items or POIs in the Map
 * can add items to wishlist
 * can view the AR view
 * can accept to override his location
 * can accept the automatic notification service
 */
public class MainActivity extends AppCompatActivity implements OnMapReadyCallback, MainViewCallback {
	
	//3cixty item informations
	private static Map<String, WishListEvent> markerItems = new HashMap<String, WishListEvent>();

	//reference to my preference
	private SharedPreferences prefs;
	//the search bar
    private SearchView searchView;
    //info view for the detail item
    private InfoView			infoView;
    //reference to marker selected
    private Marker selectedMarker;
	//current search keywords
    private String currentQuery;
    //the navigation sidebar
    private DrawerLayout drawerLayout;
    /**
     * Side menu: bound in bindViews, refreshed with bindContent on every onResume and unregistered
     * from preferences in onDestroy, so it must be non-null before either runs.
     */
    private MenuSxView menuSxView;
	/**
	 * Last PlaceType passed to applyMode; null until applyMode first runs. Read by helper classes
	 * through getMapMode.
	 */
	private PlaceType mapMode;
    /**
     * Reset to false in onResume and onMapReady and set to true by hideSearch. updateUserLocation
     * passes its negation to MapHelper.updateMyPosition, so once the user has touched the map or
     * closed the search, position updates pass false instead of true.
     */
    private boolean userMoved = false;
    
    /**
     * Dismissed in onDestroy only when non-null; other classes reach it through getDialog.
     */
    private MaterialDialog loadingDialog = null;
    /**
     * Null means no wishlist action is waiting for login. Otherwise it holds the fromClick
     * argument of addSelectedToWishlist, and onActivityResult replays that call after a successful
     * login and sets the field back to null.
     */
    private Boolean pendingAssistantFlag = null;

    /**
     * My base layout
     */
	public CoordinatorLayout mainLayout;
	/**
	 * layer for map view
	 */
	public CoordinatorLayout mapIconLayout;
	/**
	 * Assistant fragment
	 */
	private AssistantFragment assistantFragment;
	/**
	 * Buttons of map view 
	 */
	private FloatingActionButton updateBtn, positionBtn, arBtn;
	///position on the map
	public Marker userMarker;
	/**
	 * circle around user position
	 */
	public Circle searchCircle;
	/**
	 * Redrawn from userMarker's position in updateUserLocation while positionOverridden is true;
	 * removed by resetUserPosition.
	 */
	public Polyline searchPolyline;
	/**
	 * Null until onMapReady delivers it. Every method that draws checks for null first, so calls
	 * made before the map is ready draw nothing.
	 */
	private GoogleMap googleMap;

	/**
	 * posts the visibility changes of the assistant fragment
	 */
	private Handler handler = new Handler();
	
	/**
	 * LISTENERS
	 */
	private View.OnClickListener searchClickListener = new HideRow0ClickListener(this);
	/**
	 * Query and close listeners are attached to searchView in bindViews; the query text reaches
	 * this activity through setCurrentQuery.
	 */
	private SearchView.OnQueryTextListener queryTextListener = new MainSearchQueryListener(this);
	private SearchView.OnCloseListener closeListener = new MainSearchCloseListener( this );
	/**
	 * Initialised in bindViews from the stored search distance; DistanceSliderListener receives
	 * position changes.
	 */
	private Slider distanceSlider;
	// FILTERS MAPS
	private View.OnClickListener filterClickListener = new MapFilterClickListener(this);
	// callback for items added to the wishlist
	private AddToListListener itemActionCallback = new MainWishlistListener(this);
	/**
	 * button click event listener
	 */
	private View.OnClickListener buttonClickListener = new MainButtonsClickListener(this);
	/**
	 * location listener
	 */
	private GeofenceLocationService.LocationObserver geofenceListener = new MainLocationListener(this);
	/**
	 * True while the user position is overridden. In that state updateUserLocation stops passing
	 * locations to the assistant and only redraws searchPolyline. resetUserPosition sets it back
	 * to false on every resume.
	 */
	public boolean positionOverridden = false;
	// listen to long click on map
	private GoogleMap.OnMapLongClickListener mapLongClickListener = new SearchNearbyLongClickListener(this);

	/**
	 * Not run here; helper classes get it through getMapLoadedRunnable.
	 */
	private Runnable mapLoadedRunnable = new RadiusUpdater(this);
	// responds to click on nearby marker
	private GoogleMap.OnMarkerClickListener markerClickListener = new MainMarkerClickListener(this);
	//filters shown on the map
	private boolean showPlaces = false;
	/**
	 * bindViews sets all three flags to true during onCreate, so these starting values only hold
	 * before that call.
	 */
	private boolean showWishList = true;
	private boolean showEvents = false;
	//filters
	int[] filterTitleRes = new int[] { R.string.event_filter, R.string.wishlist_filter, R.string.places_filter };
	/**
	 * filterTitleRes, filterIconBlue, filterIconWhite, filterCircleTitleIds, filterCircleIconIds
	 * and filterCounts are parallel arrays indexed 0 = events, 1 = wishlist, 2 = places, the same
	 * indices styleFilter receives from updateFilterCounts.
	 */
	int[] filterIconBlue = new int[] { R.drawable.ic_calendar_blue_2016, R.drawable.ic_heart_details_blue_2016, R.drawable.ic_places_blue_2016 };
	int[] filterIconWhite = new int[] { R.drawable.ic_calendar_white_2016, R.drawable.ic_heart_details_white_2016, R.drawable.ic_places_white_2016 };
	int[] filterCircleTitleIds = new int[] { R.id.circle_title_event, R.id.circle_title_wish, R.id.circle_title };
	int[] filterCircleIconIds = new int[] { R.id.icon_circle1, R.id.icon_circle_2, R.id.icon_circle };
	/**
	 * Filled by updateFilterCounts, and slot 1 also by loadWishListMarkers. Example: 5 events, 3
	 * cached wishlist items and 7 places give {5, 3, 7}.
	 */
	int[] filterCounts = new int[] {0, 0, 0};

    /**
	 * LIFE CYCLE METHODS
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
    // inizialize preference
    prefs = getSharedPreferences("expoapp_prefs", 0);
		// The maps library is initialised before anything creates map objects; ensureMap repeats
		// the call on each resume.
		MapsInitializer.initialize(this);
    // add location listener
    GeofenceLocationService.addLocationListener(geofenceListener);
    // The logged-in flag is derived only from whether the stored session has an access token, so a
    // token left from an earlier run counts as logged in.
    AppUtils.setLoggedIn(SessionStore.getInstance(this).getAccessToken() != null);
		findViewById(R.id.portraitMapIcon).setVisibility(View.VISIBLE);
		// inflate template layer as main layout
    View rootView = getLayoutInflater().inflate(R.layout.pa_layer, null);
		// The inflated layer is added as a child of the main coordinator layout, so its views are
		// found by findViewById in bindViews.
		mainLayout = (CoordinatorLayout) findViewById(R.id.relativeMain);
		mainLayout.addView(rootView);
		mapIconLayout = (CoordinatorLayout) findViewById(R.id.portraitMapIcon);
		FragmentManager fragmentManager = getFragmentManager();
		// Can be null if the layout has no fragment with this id; applyMode and updateUserLocation
		// check for null before using it.
		assistantFragment = (AssistantFragment) fragmentManager.findFragmentById(R.id.personalAssistant);
		//view setup
		resetUi();
		// bindViews hides portraitMapIcon again after it was made visible above, and forces all
		// three show flags to true.
		bindViews();
		setupEmpty();
    //start loading tags metadata
    new TagsLoadTask(this).execute();
		// Opening with a SHOW_MAP label applies that mode at once. applyMode only changes the
		// filters when the assistant fragment is visible; otherwise it only shows the map icon
		// layer.
		if(getIntent().hasExtra("SHOW_MAP")) {
      String mapModeLabel = getIntent().getStringExtra("SHOW_MAP");
      applyMode(PlaceType.fromLabel(mapModeLabel));
    }
    // controllo che sia disabilitata, mai abilitata
    if(prefs.getBoolean("pref_enable_augmentation", false) == true)
      prefs.edit().putBoolean("pref_enable_augmentation", false).commit();
	}
	
	/**
	 * REQUEST PERMISSION ON API > M
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 0 is handled, which is the code onResume passes to PermissionHelper.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 0: {
        // An empty grantResults array, as for a cancelled request, goes to the denial branch.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Granting starts the same location service that onResume starts when permission is
          // already available, then warns if location is switched off.
          Intent geofenceServiceIntent = new Intent(getApplicationContext(), GeofenceLocationService.class);
          startService(geofenceServiceIntent);
          if(!AppUtils.isLocationEnabled(MainActivity.this))
            AddressResolver.showGpsErrorDialog(this);
        } else {
          // After a denial, a false rationale result means the user chose not to be asked again.
          // Storing the flag makes onResume skip the permission request from then on.
          if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) { //Never ask again selected
            prefs.edit().putBoolean("dont_ask_again_flag", true).commit();
            Log.d(	"MainActivity",
                    "Never Ask Again ANdroid M --------------------------------------");
          }
        }
      }
    }
	}
	
	/**
	 * Method to initialize resources etc.
	 */
	@Override
	protected void onResume() {
		// Once dont_ask_again_flag is stored, neither the permission request nor the service start
		// runs here. The service is started only when PermissionHelper returns true.
		if (!prefs.getBoolean("dont_ask_again_flag", false))
			if (PermissionHelper.requestPermissionWithRationale(	this,
																  "android.permission.ACCESS_FINE_LOCATION",
                                                                            0, null)) {
				// start location service
        Intent geofenceServiceIntent = new Intent(getApplicationContext(), GeofenceLocationService.class);
        startService(geofenceServiceIntent);
        // request application address
        if(!AppUtils.isLocationEnabled(MainActivity.this))
          AddressResolver.showGpsErrorDialog(this);
			}
    
    // The map is requested again only while googleMap is null, so later resumes reuse the existing
    // map.
    ensureMap();
		// Resetting before updateUserLocation makes the next position update pass true to
		// MapHelper.updateMyPosition.
		userMoved = false;
    //update user location and load nearby items
    updateUserLocation(GeofenceLocationService.getLastLocation(), false);
		// Any detail panel left open is closed when the screen comes back.
		infoView.setVisibility(View.GONE);
		infoView.hide();
		menuSxView.bindContent(this);
		// A position override never survives a resume: the user marker, circle and polyline are
		// removed and positionOverridden is cleared.
		resetUserPosition();
		super.onResume();
		// Adjust.onResume and Adjust.onPause follow the activity lifecycle so the analytics
		// library can track sessions.
		Adjust.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Adjust.onPause();
	}

  /**
   * Shows the distance in the slider
   * @param value
   */
  private void showDistance(int value) {
	// Both labels use the same value. Example: value 2 formats map_distance and map_distance_short
	// with 2, each prefixed with a space.
	TextView distanceText = (TextView) findViewById(R.id.distanceTXT);
	String text = " " + String.format(getString(R.string.map_distance), value);
	distanceText.setText(text);
	TextView lateralTxt = (TextView) findViewById(R.id.filter_distance_txt);	
	lateralTxt.setText(" " + String.format(getString(R.string.map_distance_short), value));
  }

  /**
   * binds interface controls to variables and listeners etc.
   */
  private void bindViews() {
	// Hides the map icon layer that onCreate made visible; applyMode shows it again.
	findViewById(R.id.portraitMapIcon).setVisibility(View.GONE);
    updateBtn = (FloatingActionButton) findViewById(R.id.updateBtn);
    // All three floating buttons share one listener, which must tell them apart by the clicked
    // view.
    updateBtn.setOnClickListener(buttonClickListener);
    positionBtn = (FloatingActionButton) findViewById(R.id.positionBtn);
    positionBtn.setOnClickListener(buttonClickListener);
    arBtn = (FloatingActionButton) findViewById(R.id.arBtn);
    arBtn.setOnClickListener(buttonClickListener);
    searchView = (SearchView) findViewById(R.id.search);
    AppUtils.styleSearchView(this, searchView, R.color.search_color, R.color.search_color);
    AppUtils.setSearchIcons(searchView, R.drawable.ic_search_blue_2016, R.drawable.ic_close_grey_2016);
    AppUtils.setPlateBackground(searchView, R.drawable.textfield_search_custom_holo_light);
    AppUtils.setCursorResource(searchView, R.drawable.cursor_green);
	
    // Opening the search, submitting text and closing it are each handled by a separate listener
    // class that calls back into this activity.
    searchView.setOnSearchClickListener( searchClickListener );
	searchView.setOnQueryTextListener(queryTextListener);
	//on dismiss search
	searchView.setOnCloseListener(closeListener);
	
	//saved search distance
	int searchDistance = prefs.getInt("NEARBY_EVENTS_SEARCH_DISTANCE_PARAM", 2);

	//font
	TextView distanceTxt = (TextView) findViewById(R.id.distanceTXT);
	AppUtils.applyFont(this, distanceTxt, "Asap-Regular.otf");
	TextView distanceTxtLeft = (TextView) findViewById(R.id.filter_distance_txt);
	AppUtils.applyFont(this, distanceTxtLeft, "Asap-Regular.otf");
	TextView filterTxtEvt = (TextView) findViewById(R.id.filter_evt_txt);
	AppUtils.applyFont(this, filterTxtEvt, "Asap-Regular.otf");
	TextView filterTxtPoi = (TextView) findViewById(R.id.filter_poi_txt);
	AppUtils.applyFont(this, filterTxtPoi, "Asap-Regular.otf");
	TextView filterTxtWl = (TextView) findViewById(R.id.filter_wl_txt);
	AppUtils.applyFont(this, filterTxtWl, "Asap-Regular.otf");
	
	//slider
	distanceSlider = (Slider) findViewById(R.id.distance_slider_map);
	// The stored distance, 2 when nothing is saved, sets the slider position and both distance
	// labels, so they match before the user moves the slider.
	distanceSlider.setValue(searchDistance, false);
	distanceSlider.setOnPositionChangeListener( new DistanceSliderListener(this) );
	// Tapping row0 opens or closes the filter area through FilterButtonClickListener.
	findViewById(R.id.row0).setOnClickListener( new FilterButtonClickListener(this) );
	showDistance(searchDistance);
	
	//FILTERS
	findViewById(R.id.filterEvents).setOnClickListener(filterClickListener);
	// All three filter buttons share filterClickListener, which reaches onFilterClicked through
	// the static bridge.
	findViewById(R.id.filterPOI).setOnClickListener(filterClickListener);
	findViewById(R.id.filterWL).setOnClickListener(filterClickListener);
	// All marker types start visible whatever the field initialisers say.
	showEvents = true;
	showPlaces = true;
	showWishList = true;
	// The filter area starts hidden; hideSearch hides it again after use.
	findViewById(R.id.filter_area).setVisibility(View.GONE);
	// Counts are computed before any marker is drawn, from the item maps and cache as they stand
	// now.
	updateFilterCounts();
	// navigation menu
    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	menuSxView = (MenuSxView) findViewById(R.id.menu_sx);
	// infoView must be bound here, because onResume hides it before the map is used.
	infoView = (InfoView) findViewById(R.id.info_view);
  }

  private void setupEmpty() {}

  /**
   * Add selected item to the wishlist
   * @param fromClick
   */
  public void addSelectedToWishlist(boolean fromClick) {
  	// Without a login, the fromClick value is saved and the login screen is opened;
  	// onActivityResult calls this method again with that value after a successful login.
  	if(!AppUtils.isLoggedIn()) {
      pendingAssistantFlag = fromClick;
      Profile3CixtyActivity.requestLogin( this );
  	} else if (selectedMarker != null) {
  		// The analytics event is sent only for calls started by a click, not for replays driven by
  		// other code.
  		if(fromClick)
    	      AnalyticsTracker.sendEvent(MainActivity.this, MainActivity.class.getCanonicalName(),
    	                "AddWLMapFloatButtonClicked", "Add item from MAP");  		
  		  try {
            // search the element of wishlist for the marker
  			WishListEvent item = findItemForMarker(selectedMarker);
  	        WishListManager.showAddOrRemoveDialog(this, item, fromClick, R.color.blue_2016, itemActionCallback);
  		  } catch (AuthException e) {
	        // An AuthException is only printed, so the dialog does not appear and no error reaches
	        // the user.
	        e.printStackTrace();
  		  }
  	}
  }

/**
   * Finds item for selected marker.
   * @param selectedMarker
   * @return
   */
  private WishListEvent findItemForMarker(Marker selectedMarker) {
		// WishListManager's marker mapping is checked first and markerItems second. Example: a
		// marker drawn by addMarkers is found through WishListManager, while one drawn by
		// loadWishListMarkers is only in markerItems. A null marker returns null.
		return selectedMarker != null ? 
          (WishListManager.getItemByMarkerId(selectedMarker.getId()) != null ? WishListManager.getItemByMarkerId(selectedMarker.getId()) : markerItems.get(selectedMarker.getId())) : null;
  }
  
  /**
   * Handles the results of the started activities
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Results for request 210 map result codes to map modes: 10100 places, 10200 wishlist, 10300
	// events. Any other result, cancellation included, only hides the search.
	if (requestCode == 210)
      switch (resultCode) {
        case 10100:
          applyMode( PlaceType.POI );
          break;
        case 10200:
          applyMode( PlaceType.WISHLIST );
          break;
        case 10300:
          applyMode( PlaceType.EVENT );
          break;
        default:
          hideSearch();
          break;
      }
	// A successful login sets the logged-in flag and replays any wishlist action saved by
	// addSelectedToWishlist.
	if (requestCode == Profile3CixtyActivity.OAUTH_REQUEST_ID && resultCode == RESULT_OK && data
        .hasExtra("3CixtyOAuth")) {
      AppUtils.setLoggedIn(true);
      if(pendingAssistantFlag != null) {
        boolean fromClick = pendingAssistantFlag.booleanValue();
        pendingAssistantFlag = null;
        addSelectedToWishlist(fromClick);
      }
	} else if (requestCode == Profile3CixtyActivity.OAUTH_REQUEST_ID && resultCode == RESULT_OK && data.hasExtra("3CixtyRevokeResponse")) {
      // Sign-out result: the extra is true when the revoke failed and the user is still signed in.
      AppUtils.setLoggedIn(data.getBooleanExtra("3CixtyRevokeResponse", false));
      // The session is cleared only when the sign-out left the user logged out.
      if (!AppUtils.isLoggedIn())
        SessionStore.getInstance(this).clearSession();
	}
    // 220 is the request code used by openItemDetails, so changes made in the details screen are
    // redrawn on return.
    if (resultCode == RESULT_OK && requestCode == 220)
      refreshMarkers();
  }
  
  /**
   * Subscribe function for Location Service from Android Service package.
   * Sets marker for the user position in the map
   * @param location
   */
	private void updateUserLocation( Location location, boolean notify ) {
		// While the position is overridden, the assistant gets no location updates.
		if(assistantFragment != null && !positionOverridden)
			assistantFragment.onLocationReceived(location, notify);
		// With an override and a drawn polyline, the old line is removed and a new one is drawn
		// from userMarker's position; the map camera is not moved.
		if (userMarker != null && searchPolyline != null && positionOverridden) {
			searchPolyline.remove();
			if (googleMap != null)
				searchPolyline = MapHelper.drawLineToMyMarker(	userMarker.getPosition(),
																										ContextCompat.getColor(this, R.color.search_area),
																										googleMap );
		} else {
			// Without an override, the position marker is updated unless ShowNearbyActivity is
			// active or the map is not ready. !userMoved means updates pass true only until the
			// user interacts with the map.
			if (!ShowNearbyActivity.active && googleMap != null)
				MapHelper.updateMyPosition(location, !userMoved, getApplicationContext(), googleMap);
		}
  }	

  /**
   * when Activity is destroyed
   */
  @Override
  protected void onDestroy() {
	// super.onDestroy runs first; the cleanup below uses fields that are still set afterwards.
	super.onDestroy();
	if(loadingDialog != null)
		loadingDialog.dismiss();
	// Releases the view tree under the main layout.
	AppUtils.releaseView(findViewById(R.id.relativeMain));
	assistantFragment = null;
	// Removes the listener added in onCreate from the service's listener list, so location updates
	// no longer reach this destroyed activity.
	GeofenceLocationService.getLocationListeners().remove(geofenceListener);
	// Matches the preference registration held by the side menu; menuSxView must have been bound
	// by bindViews.
	menuSxView.unregisterPrefs();
  }
  
  /**
   * Requests the map asynchronously if it is not available yet.
   */
	private void ensureMap() {

      // Initialisation runs on every resume, before the map is requested.
      MapsInitializer.initialize(this);
      // The asynchronous request is only made while no map is stored; onMapReady fills the field,
      // so later calls skip it.
      if( googleMap == null ) {
        MapFragment fragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
        // This activity receives the map through onMapReady; the layout must contain a MapFragment
        // with id map.
        fragment.getMapAsync( this );
      }
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    // The field is set even when null, and configuration only runs for a real map.
    this.googleMap = googleMap;
    if( this.googleMap != null )  {
      MapHelper.moveToMyLocation(this.googleMap );
      configureMap();
    }
    // The first position update after the map arrives passes true to MapHelper.updateMyPosition.
    userMoved = false;
  }

  /**
   * Zoom buttons are hidden while pinch zoom and panning stay on, and a long press goes to
   * SearchNearbyLongClickListener. Callers must ensure googleMap is non-null.
   */
  private void configureMap() {
	  //configure map
	  googleMap.getUiSettings().setZoomControlsEnabled( false );
	  googleMap.getUiSettings().setZoomGesturesEnabled( true );
	  googleMap.getUiSettings().setScrollGesturesEnabled( true );
	  googleMap.setOnMapLongClickListener( mapLongClickListener );
  }

  /**
   * Loads the cached wishlist items as markers in the Map.
   */
  private void loadWishListMarkers() {
	  // Reads the cached wishlist; refreshMarkers calls this only when the user is logged in.
	  List<WishListEvent> items = CacheData.getItems(MainActivity.this);
      for(WishListEvent e : items) {
          MarkerOptions itemMarker = new MarkerOptions();
          // Concatenating with an empty string passes the string form of getLat and getLon to
          // parseDouble, so a value that does not parse as a number throws NumberFormatException.
          itemMarker.position(new LatLng(	Double.parseDouble("" + e.getLat()),
  										  							  Double.parseDouble("" + e.getLon())));
          itemMarker.title(e.getTitle());
          itemMarker.icon(MarkerFactory.eventOrPlaceIcon(e.getType()));
          // The snippet is a single-quoted JSON-like string holding the place description as it
          // is, without escaping.
          itemMarker.snippet("{ 'descr' : '" + e.getPlace().getDescription() + "'}");
          if( googleMap != null ) {
        	  Marker marker = googleMap.addMarker(itemMarker);
        	  MapHelper.registerMarker(marker);
        	  // This mapping lets findItemForMarker find wishlist items, which have no
        	  // WishListManager mapping; refreshMarkers clears it before redrawing.
        	  markerItems.put(marker.getId(), e);
          }
      }
      // The count is the cache size even when the map is null and no marker was drawn.
      filterCounts[1] = items.size();
  }
  
  /**
   * Adds markers for every item in the map
   * @param collection of element to be plotted in the Map
   */
  private void addMarkers(Collection<WishListEvent> collection) {
	// A null or empty collection draws nothing.
	if(collection != null) {
	  Log.v("MainActivity", "Ricevuti " + collection.size() + " elements in MAP");
  	  if(!collection.isEmpty())
  	    try {
          // Cached wishlist items keyed by item id, used to skip items that loadWishListMarkers
          // draws.
          Map<String, WishListEvent> itemsToFilter = CacheData.getItemMap(this);
          int count = 0;
          for (WishListEvent item : collection) {
            // Items already in the cached wishlist map are skipped, because loadWishListMarkers
            // draws them. Items without coordinates are also skipped. count only grows for markers
            // actually added, so MarkerFactory sees 0, 1, 2… over drawn markers only.
            if ((itemsToFilter.get(item.getItemId()) == null) && (googleMap != null) && (item.getLat() != null)
                    && (item.getLon() != null)) {
              // MarkerFactory gets the item and its position among the markers drawn in this call.
              Marker marker = googleMap.addMarker( MarkerFactory.markerOptions(item, count));
              // link marker to item
              WishListManager.putMarkerItemMapping(marker.getId(), item.getItemId());
              MapHelper.registerMarker(marker);
              count++;
            }
          }
        } catch(ConcurrentModificationException cme) {
          Log.v("MainActivity", "ConcurrentModificationException");
        }
      }
    }



  /**
   * Refresh current lists and views.
   */
  public void refreshMarkers() {
      Log.v("MainActivity", "Aggiornamento Marker NEARBY ....");
      // reset UI
      MapHelper.removeAllMarkers();
      WishListManager.clearMarkerItemMappings();
      markerItems.clear();
      // reset field
      selectedMarker = null;
      if(searchCircle != null)
        searchCircle.remove();
  	  // Each flag adds one group, filtered by currentQuery. Example: after applyMode(NEARBY),
  	  // events and places are drawn and wishlist markers are not.
  	  if(showEvents)
  	    addMarkers(WishListManager.filterItems(PlaceType.EVENT, currentQuery));
  	  if(showPlaces)
  	    addMarkers(WishListManager.filterItems(PlaceType.POI, currentQuery));
  	  // Wishlist markers need both the wishlist flag and a login.
  	  if(showWishList)
  	    if(showWishList && AppUtils.isLoggedIn())
    	  loadWishListMarkers();
  	  // The marker click and map-loaded listeners are attached again after every redraw, but only
  	  // when the map exists.
  	  if(googleMap != null) {
  	    googleMap.setOnMarkerClickListener(markerClickListener);
  	    googleMap.setOnMapLoadedCallback( new MainMapLoadedListener(this) );
  	  }
  }
  
  /**
   * Shows a wishlist event details.
   */
  public void openItemDetails(WishListEvent item) {
    // The detail panel is closed before the details screen opens.
    infoView.setVisibility(View.GONE);
    infoView.hide();
	Intent intent = new Intent(MainActivity.this.getApplicationContext(), DetailsWishList.class);
	Bundle bundle = new Bundle();
    // Both branches put the same item. Items not in the wishlist cache also get
    // remove_nearby_icon; both send the same analytics event.
    if(CacheData.getItem(this, item.getItemId()) != null) {
      bundle.putSerializable("item", item);
      AnalyticsTracker.sendEvent(MainActivity.this, MainActivity.class.getCanonicalName(),
                  "ClickOnDetailPinOnMap", "ItemID:" + item);
    } else {
      AnalyticsTracker.sendEvent(MainActivity.this, MainActivity.class.getCanonicalName(),
                  "ClickOnDetailPinOnMap", "ItemID:" + item);
      bundle.putSerializable("item", item);
      intent.putExtra("remove_nearby_icon", true);
    }
	// The item is put in both branches, so the details screen starts whenever the item is
	// non-null; a null item is only logged.
	if (bundle.getSerializable("item") != null) {
      intent.putExtras(bundle);
      // Started with request 220, so onActivityResult redraws the markers when the details screen
      // returns RESULT_OK.
      startActivityForResult(intent, 220);
    } else {
      String msgWarning = "[MainActivity] attenzione item is null!!" + selectedMarker;
      Log.w("MainActivity", msgWarning);
    }
	// The fade transition is applied even when the details screen was not started.
	overridePendingTransition(R.anim.splashfadein, R.anim.splashfadeout);
  }
  
  /**
   * Attempts to dinamycally hide or show the assistant fragment.
   * @param show the flag for visibility of the assistant fragment
   */
  private void showAssistantFragment(final boolean show) {
      Log.d("MainActivity", "[MainActivity] showAssistantFragment show=" + show + ", mAssistant=" + assistantFragment);
	// The visibility change is posted to the main handler, so it runs after the current event
	// instead of inside it.
	handler.post(new FragmentVisibilityTask(this, show));
  }

  /**
   * Handles the back button
   */
  @Override
  public void onBackPressed() {
    // Back first closes an open drawer; the other branches only run when the drawer is closed.
    if (drawerLayout.isDrawerOpen(Gravity.LEFT))
	  toggleDrawer();
    else if(	getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
    	// In portrait the detail panel is always closed, then the visible assistant decides
    	// whether the exit dialog shows.
    	infoView.setVisibility(View.GONE);
    	infoView.hide();
	  // Requires assistantFragment to be non-null.
	  if(assistantFragment.isVisible())
		showExitDialog();
	  else
	    if (positionOverridden) {
		  MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.this)
			.customView(R.layout.simple_custom_dialog, true)
			.backgroundColorRes(R.color.white)
			.build();
		  TextView tv = (TextView) dialog.findViewById(R.id.dialogTitle);
		  tv.setText(getResources().getString(R.string.reset_user_position_dialog_title));
		  tv.setTextColor(ContextCompat.getColor(this, R.color.blue_2016));
		  ((TextView)dialog.findViewById(R.id.content)).setText(getResources().getString(R.string.reset_user_position_dialog_message));
		  Button button = (Button) dialog.findViewById(R.id.button_accept);
		  button.setTextColor(ContextCompat.getColor(this, R.color.blue_2016));
		  // Accept and cancel are handled by separate listener classes that receive the dialog so
		  // they can close it.
		  button.setOnClickListener(new RestorePositionClickListener(this, dialog));
		  button = (Button) dialog.findViewById(R.id.button_cancel);
		  button.setTextColor(ContextCompat.getColor(this, R.color.blue_2016));
		  button.setOnClickListener(new CancelRestoreClickListener(this, dialog));
		  dialog.show();
	    } else {
	      // With no override, back from the map brings the assistant back instead of exiting.
	      showAssistantFragment(true);
	    }
	} else {
      // In landscape, back always shows the exit dialog.
      showExitDialog();
	}
  }

  /**
   * Builds the exit confirmation from the shared simple dialog layout in orange; the exit and
   * cancel listeners receive the dialog so they can close it.
   */
  private void showExitDialog() {
	MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.this)
		.customView(R.layout.simple_custom_dialog, true)
		.backgroundColorRes(R.color.white)
		.build();
	TextView tv = (TextView) dialog.findViewById(R.id.dialogTitle);
	tv.setText(R.string.msg_exit_title);
	tv.setTextColor(ContextCompat.getColor(this, R.color.deep_orange));
	((TextView)dialog.findViewById(R.id.content)).setText(R.string.msg_exit);
	Button button = (Button) dialog.findViewById(R.id.button_accept);
	button.setOnClickListener(new ExitClickListener(this, dialog));
	button.setTextColor(ContextCompat.getColor(this, R.color.deep_orange));
	button = (Button) dialog.findViewById(R.id.button_cancel);
	button.setOnClickListener(new ExitCancelClickListener(this, dialog));
	dialog.show();
	// The analytics event is sent each time the dialog is shown, whatever the user then picks.
	AnalyticsTracker.sendEvent(MainActivity.this, MainActivity.class.getCanonicalName(),
            "OnBackPressed", "ShowCloseDialog");
  }
  
  /**
   * Hides the filter area, the detail panel and the keyboard, and sets userMoved so later position
   * updates pass false to MapHelper.updateMyPosition.
   */
  public void hideSearch() {
	findViewById(R.id.filter_area).setVisibility(View.GONE);
	infoView.setVisibility(View.GONE);
	infoView.hide();
	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	// The keyboard is closed through the search view's window token, so searchView must already be
	// bound.
	imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
	userMoved = true;
  }
  
  /**
   * Nothing but mapMode changes when assistantFragment is null. When the assistant is visible, the
   * mode replaces all three show flags and the markers are redrawn; otherwise only the panel is
   * hidden and the map icons shown, with the flags unchanged.
   */
  public void applyMode( PlaceType mode ) {
  	mapMode = mode;
  	if( assistantFragment != null ) {
     	if(assistantFragment.isVisible()) {
	  		showAssistantFragment(false);
	          //Hide the assistant and show Location if known
	  		Location loc = GeofenceLocationService.getLastLocation();
                      // The map is centred only when a last location exists; otherwise a snackbar
                      // reports the missing GPS position.
                      if(loc != null) { //Activate position just if present
                              if( googleMap != null )
                                      MapHelper.updateMyPosition(loc, true, getApplicationContext(), googleMap);
                      } else {
                              AppUtils.showSnackbarResource(this, mapIconLayout,
                                       R.string.gps_position_not_available,
                                       Color.WHITE);
                      }
                      findViewById(R.id.portraitMapIcon).setVisibility(View.VISIBLE);
                      
                      // show subtype of markers
                      if(mode.equals(PlaceType.EVENT)) {
                              showEvents = true;
                              showPlaces = false;
                              showWishList = false;
                      }
                      else if(mode.equals(PlaceType.POI)){
                              showEvents = false;
                              showPlaces = true;
                              showWishList = false;
                      }
                      else if(mode.equals(PlaceType.WISHLIST)){
                              showEvents = false;
                              showPlaces = false;
                              showWishList = true;
                      } else if( mode.equals( PlaceType.NEARBY )) {
                              showEvents = true;
                              showPlaces = true;
                              showWishList = false;
                      } else {
                              showEvents = true;
                              showPlaces = true;
                              showWishList = true;
                      }
                      // Counts and filter styles are updated before refreshMarkers so the filter
                      // bar matches the redrawn map.
                      updateFilterCounts();
                      refreshMarkers();
	  	} else {
	  		infoView.setVisibility(View.GONE);
	  		infoView.hide();
	  		findViewById(R.id.portraitMapIcon).setVisibility(View.VISIBLE);
	  	}
    }
  }

  /**
   * A touch on the map hides the search.
   */
  @Override
  public void onTouchDown() {
    // Called back through MainViewCallback when the map is touched.
    hideSearch();
  }

  /**
   * Lifting the finger needs no action.
   */
  @Override
  public void onTouchUp() {}

  /**
   * Clears markers, mappings, the map state and the user position, and empties the query so the
   * next refreshMarkers draws unfiltered lists.
   */
  private void resetUi() {
    MapHelper.removeAllMarkers();
    WishListManager.clearMarkerItemMappings();
    MapHelper.resetMap();
    this.resetUserPosition();
    currentQuery = "";
    selectedMarker = null;
    resetUserPosition();
	findViewById(R.id.portraitMapIcon).setVisibility(View.GONE);
  }

  /**
   * Each filter button flips only its own flag and sends the new value to analytics; an unknown id
   * flips nothing but still restyles and redraws.
   */
  private void onFilterClicked(View v) {
      switch(v.getId()){
	      case R.id.filterEvents:
	    	  showEvents = !showEvents;
	    	  AnalyticsTracker.sendEvent(MainActivity.this, MainActivity.class.getCanonicalName(),
	                  "FilterClicked", "ShowEventsOnMap:" + showEvents);
	    	  break;
	      case R.id.filterWL:
	    	  showWishList = !showWishList;
	    	  AnalyticsTracker.sendEvent(MainActivity.this, MainActivity.class.getCanonicalName(),
	                  "FilterClicked", "ShowWishListOnMap:" + showWishList);
	    	  break;
	      case R.id.filterPOI:
	    	  showPlaces = !showPlaces;
	    	  AnalyticsTracker.sendEvent(MainActivity.this, MainActivity.class.getCanonicalName(),
	                  "FilterClicked", "ShowPlacesOnMap:" + showPlaces);
	    	  break;
	      default:
      }
      updateFilterCounts();
      refreshMarkers();
  }

  /**
   * The wishlist count is 0 while logged out, matching refreshMarkers, which draws no wishlist
   * markers then.
   */
  private void updateFilterCounts() {
	  filterCounts[0] = WishListManager.getItemMap(PlaceType.EVENT).values().size();
	  if(AppUtils.isLoggedIn())
	    filterCounts[1] = CacheData.getItems(MainActivity.this).size();
	  else
		filterCounts[1] = 0;
	  filterCounts[2] = WishListManager.getItemMap(PlaceType.POI).values().size();
      // The last argument indexes the parallel filter arrays: 0 events, 1 wishlist, 2 places.
      styleFilter(showEvents, R.id.filter_evt_txt, R.id.filterEvents, 0);
      styleFilter(showWishList, R.id.filter_wl_txt, R.id.filterWL, 1);
      styleFilter(showPlaces, R.id.filter_poi_txt, R.id.filterPOI, 2);
  }
  
  /**
   * Example: index 1 shown with count 3 gives ", 3 " plus the wishlist title in blue; hidden gives
   * ", " plus the title, struck through in gray, with no count. Index 0 has no leading comma.
   */
  private void styleFilter(boolean shown, int textId, int layoutId, int index) {
 	  TextView titleFilter = (TextView) findViewById(textId);
	  RelativeLayout filterLayout = (RelativeLayout) findViewById(layoutId);
	  ImageView filterIcon =  (ImageView) findViewById(filterCircleIconIds[index]);
	  TextView filterTitle =  (TextView) findViewById(filterCircleTitleIds[index]);
	  if( shown ) { // if area is shown style blue
		  filterIcon.setImageResource(filterIconBlue[index]);
		  filterTitle.setTextColor(ContextCompat.getColor(this, R.color.blue_2016));
	      filterLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.whitecirclesel));
	      // Setting the flags to 0 removes the strike-through added while the filter was hidden.
	      titleFilter.setPaintFlags(0);
		  titleFilter.setTextColor(ContextCompat.getColor(this, R.color.blue_2016));
		  StringBuffer buf = new StringBuffer();
		  if( index > 0 ) buf.append(", ");
		  buf.append(filterCounts[index]).append(" ").append(getString(filterTitleRes[index]));
		  titleFilter.setText(buf);
	  } else { // otherwise strike through and color gray
		  filterIcon.setImageResource(filterIconWhite[index]);
		  filterTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
		  filterLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.whitecircle));
		  // The strike flag is ORed onto the current flags, so the other paint flags stay.
		  titleFilter.setPaintFlags(titleFilter.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		  titleFilter.setTextColor(ContextCompat.getColor(this, R.color.deep_gray));
		  StringBuffer buf = new StringBuffer();
	      if( index > 0 ) buf.append(", ");
		  titleFilter.setText(buf.append(getString(filterTitleRes[index])));
	  }
  }

  /**
   * Clears the override and removes the user marker, circle and polyline. Each step checks for
   * null, so it is safe before the map or buttons exist.
   */
  private void resetUserPosition() {
    positionOverridden = false;
    if( userMarker != null )
      userMarker.remove();
    if(searchCircle != null)
      searchCircle.remove();
    if(searchPolyline != null)
      searchPolyline.remove();
    // The position button is set back to dark gray.
    if( positionBtn != null )
      positionBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.deep_dark_gray));
  }

  /**
   * Opens or closes the left drawer; onBackPressed uses it to close the drawer first.
   */
  public void toggleDrawer(  ) {
	  if( drawerLayout.isDrawerOpen(Gravity.LEFT)) {
		  drawerLayout.closeDrawer(Gravity.LEFT);
	  } else {
	  	  drawerLayout.openDrawer(Gravity.LEFT);
	  }
  }

  /*
   * Access methods for class members
   */
  public static Marker getSelectedMarker(MainActivity activity) {
	  // Static accessors take the activity as an argument so listener classes can read and change
	  // its private state.
	  return activity.selectedMarker;
  }

  public static Marker setSelectedMarker(MainActivity activity, Marker marker) {
	  // Returns the marker just assigned, which may be null.
	  return activity.selectedMarker = marker;
  }

  public static Map<String, WishListEvent> getMarkerItems() {
	  // The same static map for all instances; refreshMarkers clears it.
	  return markerItems;
  }

  public static InfoView getInfoView(MainActivity activity) {
	  return activity.infoView;
  }

  public static MaterialDialog getDialog(MainActivity activity) {
	  return activity.loadingDialog;
  }

  public static GoogleMap getMap(MainActivity activity) {
	  return activity.googleMap;
  }

  public static AssistantFragment getAssistant(MainActivity activity) {
	  return activity.assistantFragment;
  }

  public static SharedPreferences getPrefs(MainActivity activity) {
	  return activity.prefs;
  }

  public static PlaceType getMapMode(MainActivity activity) {
	  return activity.mapMode;
  }

  public static Runnable getMapLoadedRunnable(MainActivity activity) {
	  return activity.mapLoadedRunnable;
  }

  public static SearchView getSearchView(MainActivity activity) {
	  return activity.searchView;
  }

  public static FloatingActionButton getPositionBtn(MainActivity activity) {
	  return activity.positionBtn;
  }

  public static String setCurrentQuery(MainActivity activity, String query) {
	  // Only stores the query; the caller must call refreshMarkers for the map to show the new
	  // filter.
	  return activity.currentQuery = query;
  }

  public static void showDistance(MainActivity activity, int value) {
	  activity.showDistance(value);
  }

  /**
   * Lets the shared filter listener reach the private toggle, which also restyles and redraws.
   */
  public static void onFilterClicked(MainActivity activity, View v) {
	  activity.onFilterClicked(v);
  }

  /**
   * Gives MainLocationListener access to the private position update.
   */
  public static void updateUserLocation(MainActivity activity, Location location, boolean notify) {
	  activity.updateUserLocation(location, notify);
  }

  public static void showAssistant(MainActivity activity, boolean show) {
	  activity.showAssistantFragment(show);
  }

  /**
   * Called by the restore dialog listener to drop the override and its drawings.
   */
  public static void resetPositionState(MainActivity activity) {
	  activity.resetUserPosition();
  }

  public static void resetState(MainActivity activity) {
	  activity.resetUi();
  }

  /**
   * Same as calling applyMode directly; it exists for helper classes that hold an activity
   * reference.
   */
  public static void applyMode(MainActivity activity, PlaceType mode) {
	  activity.applyMode(mode);
  }
}
