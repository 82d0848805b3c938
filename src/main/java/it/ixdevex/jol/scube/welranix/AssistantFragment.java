/*
 * Runs the assistant screen: four cards count nearby events, nearby points of interest, wishlist
 * items and tours, and a label shows the current place. onCreateView wires every card and icon to
 * one shared click listener, feeds GeofenceLocationService's last location into onLocationReceived
 * with a forced update, and starts a TourListTask whose results go to tourCallback. Each location
 * that passes the movement rule starts NearbyQueryTask runs for events and points of interest,
 * first refreshing the OAuth token when augmentation is on and the token has expired. Counts
 * arrive through updateCount and updateTourCount, which write the number and stop that card's
 * spinner. The static accessors at the end give the listener and callback objects, which hold this
 * fragment, access to its private state and methods.
 */
package it.ixdevex.jol.scube.welranix;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.widget.ProgressView;
import com.welranix.auth.OAuthCallback;
import com.welranix.auth.OAuthManager;
import com.welranix.auth.TokenInfo;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

import java.util.List;

import unnamed.AppUtils;
import unnamed.AddressResolver;
import unnamed.AssistantClickListener;
import unnamed.AssistantDataCallback;
import unnamed.AssistantDismissListener;
import unnamed.FixedPositionCancelListener;
import unnamed.AssistantResultsListener;
import unnamed.CacheData;
import unnamed.ConfirmDialogClickListener;
import unnamed.LoadWishListTask;
import unnamed.MarkerFactory;
import unnamed.NearbyQueryTask;
import unnamed.NearbyRequest;
import unnamed.NearbyThingsDialog;
import unnamed.PlaceType;
import unnamed.ResultsCallback;
import unnamed.SavePositionClickListener;
import unnamed.SessionStore;
import unnamed.TourListTask;
import unnamed.NearbyQueryCallback;

/**
 * Assistant Page Fragment <br/> It manages the 4 cards showing the Events, POI, Wishlist, current
 * tour
 */
@SuppressWarnings("ALL")
public class AssistantFragment extends Fragment {

  private View rootView;
  private int[] backgroundImages = {R.drawable.milano_resized, R.drawable.naviglio_resized,
      R.drawable.bosco_resized};

  private TextView poiCountText, eventCountText, wishListCountText, tourCountText;
  private TextView currentLocationText;
  ProgressView poiProgress, eventProgress, wishListProgress;
  public ProgressView tourProgress;
  private TourListTask tourListTask;
  private LoadWishListTask wishListTask;
  /**
   * Set only while a query of this type may be running: startNearbyTask will not start a second
   * one while this task's status is RUNNING, and updateCount sets it back to null.
   */
  private NearbyQueryTask poiTask;
  private NearbyQueryTask eventTask;
  private Handler uiHandler = new Handler();
  private Handler animationHandler = new Handler();
  private Handler refreshHandler = new Handler();
  /**
   * Read and written only through the static setPendingUpdate and isPendingUpdate accessors.
   */
  private boolean pendingUpdate = false;
  private boolean firstRun = true;
  private ImageView drawerButton;
  private int imageIndex = 0;
  private int lastImageIndex = 0;
  /**
   * Loaded from "expoapp_prefs" in onCreateView and again in onResume; supplies the fixedPosition,
   * fixedPositionPlace and pref_enable_augmentation keys read in onLocationReceived.
   */
  private SharedPreferences prefs;
  private CoordinatorLayout coordinatorLayout;
  /**
   * Each of these objects is built with this fragment at field initialisation and reaches back
   * into it through the static accessors below.
   */
  private View.OnClickListener clickListener = new AssistantClickListener(this);
  private ResultsCallback tourCallback = new AssistantResultsListener(this);
  private NearbyQueryCallback nearbyCallback = new AssistantDataCallback(this);
  /**
   * Stays null until the first non-null location arrives; it is the reference point for the 50
   * metre rule and gives the coordinates sent by startNearbyTask.
   */
  private Location lastLocation = null;
  /**
   * Added to the cached tour count in updateTourCount; changed only through setTourBaseCount.
   */
  private int tourCountOffset = 0;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    AppUtils.loadDensity();
    // prefs has to be set before onLocationReceived runs below, because that method reads it.
    prefs = getActivity().getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);

    rootView = inflater.inflate(R.layout.assistant_fragment_deep, null);

    poiCountText = (TextView) rootView.findViewById(R.id.nPois);
    eventCountText = (TextView) rootView.findViewById(R.id.nEvents);

    wishListCountText = (TextView) rootView.findViewById(R.id.nWL);
    tourCountText = (TextView) rootView.findViewById(R.id.nTour);
    coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorAssist);
    currentLocationText = (TextView) rootView.findViewById(R.id.myCurrentLoc);
    eventProgress = (ProgressView) rootView.findViewById(R.id.pbEvent);
    poiProgress = (ProgressView) rootView.findViewById(R.id.pbPoi);
    wishListProgress = (ProgressView) rootView.findViewById(R.id.pbwl);
    tourProgress = (ProgressView) rootView.findViewById(R.id.pbTour);
    // Counts stay blank until a result or a cached value arrives.
    poiCountText.setText("");
    eventCountText.setText("");
    wishListCountText.setText("");
    tourCountText.setText("");
    //FONTS

    AppUtils.applyFont(getActivity(), (TextView) rootView.findViewById(R.id.wlTitle),
        "Asap-Regular.otf");
    AppUtils.applyFont(getActivity(), (TextView) rootView.findViewById(R.id.poiTitle),
        "Asap-Regular.otf");
    AppUtils.applyFont(getActivity(), (TextView) rootView.findViewById(R.id.eventTitle),
        "Asap-Regular.otf");

    AppUtils.applyFont(getActivity(), poiCountText, "Asap-Regular.otf");
    AppUtils.applyFont(getActivity(), eventCountText, "Asap-Regular.otf");
    AppUtils.applyFont(getActivity(), wishListCountText, "Asap-Regular.otf");
    AppUtils.applyFont(getActivity(), tourCountText, "Asap-Regular.otf");
    AppUtils.applyFont(getActivity(), currentLocationText, "Asap-Italic.otf");

    RelativeLayout cardTour = (RelativeLayout) rootView.findViewById(R.id.tourCard);
    cardTour.setOnClickListener(clickListener);

    RelativeLayout cardWishList = (RelativeLayout) rootView.findViewById(R.id.wlCard);
    cardWishList.setOnClickListener(clickListener);

    RelativeLayout cardPoi = (RelativeLayout) rootView.findViewById(R.id.poiCard);
    cardPoi.setOnClickListener(clickListener);

    RelativeLayout cardEvent = (RelativeLayout) rootView.findViewById(R.id.eventCard);
    cardEvent.setOnClickListener(clickListener);

    // A null location only logs a warning. When the view is rebuilt in the same fragment instance,
    // lastLocation keeps its old value, so forceUpdate=true makes sure both counts are queried
    // again even if the user has not moved.
    onLocationReceived(GeofenceLocationService.getLastLocation(), true);

    drawerButton = (ImageView) rootView.findViewById(R.id.drawer_button);
    drawerButton.setOnClickListener(clickListener);

    ImageView mapIcon = (ImageView) rootView.findViewById(R.id.mapIcon);
    mapIcon.setOnClickListener(clickListener);

    // Resumes image loading, which onDestroyView pauses.
    ImageLoader.getInstance().resume();

    tourListTask = new TourListTask(getActivity(), tourCallback);
    tourListTask.execute();
    return rootView;
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only results for request code 210 are handled. The ElementType extra is compared with the
    // PlaceType names to switch MainActivity's mode, and any other value is ignored.
    if (requestCode == 210) {
      if (resultCode == Activity.RESULT_OK && data.hasExtra("ElementType")) {
        if (data.getStringExtra("ElementType").equals(PlaceType.POI.name())) {
          ((MainActivity) getActivity()).applyMode(PlaceType.POI);
        } else if (data.getStringExtra("ElementType").equals(PlaceType.EVENT.name())) {
          ((MainActivity) getActivity()).applyMode(PlaceType.EVENT);
        } else if (data.getStringExtra("ElementType").equals(PlaceType.WISHLIST.name())) {
          ((MainActivity) getActivity()).applyMode(PlaceType.WISHLIST);
        }
      }
    }
  }

  /**
   * When the fragment is shown again, the wishlist card is refreshed from CacheData, or shows "--"
   * if the wishlist is unavailable.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    if (!hidden) {

      if (AppUtils.isWishListAvailable() == true) {
        wishListProgress.stop();
        wishListCountText.setVisibility(View.VISIBLE);
        int count = 0;
        if (getActivity() != null) {
          count = CacheData.getItemCount(getActivity());
          CacheData.getItemImageUrls(getActivity());
        }

        wishListCountText.setText(count + "");
      } else {
        wishListCountText.setText("--");
      }
    }
  }

  @Override public void onResume() {
    // Clears the image memory cache each time the fragment resumes.
    ImageLoader.getInstance().clearMemoryCache();
    prefs = getActivity().getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);

    if (AppUtils.isWishListAvailable() == true) {
      wishListProgress.stop();
      wishListCountText.setVisibility(View.VISIBLE);
      int count = 0;
      if (getActivity() != null) {
        count = CacheData.getItemCount(getActivity());
        CacheData.getItemImageUrls(getActivity());
      }
      wishListCountText.setText(count + "");
    } else {
      wishListCountText.setText("--");
      wishListProgress.stop();
    }

    // These counts come from the items that MarkerFactory already holds, so the cards show what is
    // loaded without starting a new query.
    updateCount(PlaceType.EVENT, MarkerFactory.itemsOfType(PlaceType.EVENT).size(), null);
    updateCount(PlaceType.POI, MarkerFactory.itemsOfType(PlaceType.POI).size(), null);
    updateTourCount();
    super.onResume();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (wishListTask != null) {
      wishListTask.cancel(true);
    }

    ImageLoader.getInstance().pause();
  }

  private void updateTourCount() {
    // A negative sum shows a blank card. For example, 3 cached tours with an offset of -1 show
    // "2", while 0 tours with an offset of -1 give -1 and show "".
    int count = CacheData.getTours(getActivity()).size();
    tourCountText.setText("" + (count + tourCountOffset >= 0 ? count + tourCountOffset : ""));
    tourProgress.stop();
  }

  /**
   * Shows a confirmation dialog
   */
  private void showDialog(int title, int description, boolean thread) {
    // Builds the dialog from a custom layout. The accept and cancel buttons get listeners that
    // hold both this fragment and the dialog, so those listeners act on the choice and dismiss it.
    final MaterialDialog dialog =
        new MaterialDialog.Builder(getActivity()).customView(R.layout.simple_custom_dialog, true)
            .backgroundColorRes(R.color.white)
            .build();
    TextView titleView = (TextView) dialog.findViewById(R.id.dialogTitle);
    titleView.setText(title);
    TextView contentView = (TextView) dialog.findViewById(R.id.content);
    contentView.setText(description);
    dialog.findViewById(R.id.button_accept).setOnClickListener(new ConfirmDialogClickListener(this, dialog));
    dialog.findViewById(R.id.button_cancel).setOnClickListener(new AssistantDismissListener(this, dialog));
    dialog.show();
  }

  private void showFixedPositionPicker() {

    // The picker lists R.array.places_fixed_titles, the same array onLocationReceived uses to
    // label the fixed place. Accepting goes to SavePositionClickListener.
    TextView displayTextView = new TextView(getActivity());

    final NearbyThingsDialog dialog = new NearbyThingsDialog(getActivity(),
        getString(R.string.dialog_pick_fixedposition_title), R.array.places_fixed_titles,
        displayTextView);
    dialog.setAcceptAction(new SavePositionClickListener(this, dialog));
    dialog.setCancelAction(getResources().getString(R.string.cancel),
        new FixedPositionCancelListener(this, dialog));
    dialog.show();
  }

  /**
   * Only POI and EVENT are handled and any other type is ignored. A negative count shows a blank
   * card, and either way the spinner stops and the task reference is cleared.
   */
  private void updateCount(PlaceType type, int count, List<String> imageUrls) {
    switch (type) {
      case POI:
        poiCountText.setText(count >= 0 ? count + "" : "");
        poiProgress.stop();
        poiTask = null;
        break;
      case EVENT:
        eventCountText.setText(count >= 0 ? count + "" : "");
        eventProgress.stop();
        eventTask = null;
        break;
    }
  }

  /**
   * Decides whether to query again. For example, with lastLocation at point A, a fix 30 m away
   * starts no query unless forceUpdate is set, while a fix 60 m away does. lastLocation is
   * replaced in both cases, so repeated moves of under 50 m each never start a query on their own.
   */
  public void onLocationReceived(Location location, boolean forceUpdate) {
    if (location == null) {
      Log.w("AssistantFragment", "onLocationChanged No location available");
    } else {
      boolean makeNewQuery = false;
      if (lastLocation != null) {
        // a new query is needed only when the user moved more than 50 meters
        if (lastLocation.distanceTo(location) > 50.0F) {
          makeNewQuery = true;
        } else {
          makeNewQuery = false;
        }
      } else {
        makeNewQuery = true;
      }
      lastLocation = location;
      // In fixed mode the label is the array entry at fixedPositionPlace (default 0), and a toast
      // appears on every accepted location. Otherwise the label is cleared.
      if (prefs.getBoolean("fixedPosition", false)) {
        int place;
        final String[] places_fixed_titles = getResources().getStringArray(R.array.places_fixed_titles);
        place = prefs.getInt("fixedPositionPlace", 0);
        String placeTitle = String.format(places_fixed_titles[place]);
        currentLocationText.setText(placeTitle);
        Toast.makeText(getActivity(), String.format(
            getResources().getString(R.string.fixed_position_alert),
            placeTitle), Toast.LENGTH_SHORT).show();
        Log.d("AssistantFragment", "onLocationChanged: Location is fixed to " + placeTitle);
      } else {
        Log.d("AssistantFragment", "onLocationChanged: Reverse Geocode");

        currentLocationText.setText("");
      }


      Log.d("AssistantFragment",
          "onLocationChanged makeNewQuery: " + makeNewQuery + " and ForceUpdate: "
              + forceUpdate);
      if (makeNewQuery || forceUpdate) {

        // With augmentation on, a token is taken from SessionStore, or built from the stored
        // tokens if none is saved; the access token is copied only when both stored tokens exist.
        // An expired token is refreshed asynchronously and TokenCallback then starts the queries.
        // Otherwise they start at once.
        if (prefs.getBoolean("pref_enable_augmentation", false)) {
          TokenInfo tokenInfo = SessionStore.getInstance(getActivity()).getTokenInfo();
          if (tokenInfo == null) {
            tokenInfo = new TokenInfo();
            if (SessionStore.getInstance(getActivity()).getAccessToken() != null
                && SessionStore.getInstance(getActivity()).getRefreshToken() != null) {
              tokenInfo.setAccess_token(
                  SessionStore.getInstance(getActivity()).getAccessToken());
            }
            tokenInfo.setRefresh_token(
                SessionStore.getInstance(getActivity()).getRefreshToken());
          }
          if (OAuthManager.getInstance().hasExpiredToken(tokenInfo)) {
            OAuthManager.getInstance().refreshToken(getActivity(), tokenInfo, new TokenCallback());
          } else {
            startNearbyTask(PlaceType.EVENT);
            startNearbyTask(PlaceType.POI);
          }
        } else {
          startNearbyTask(PlaceType.EVENT);
          startNearbyTask(PlaceType.POI);
        }
      }
    }
  }

  /**
   * Returns false when there is no location yet or a task of that type is already RUNNING.
   * THREAD_POOL_EXECUTOR lets the event and POI queries run side by side. Coordinates are sent as
   * decimal strings built by string concatenation.
   */
  private boolean startNearbyTask(PlaceType type) {
    boolean isTaskStarted = false;
    Log.d("AssistantFragment", "NEARBY TASK STARTED");

    if (lastLocation != null) {
      switch (type) {
        case EVENT:
          if (!(eventTask != null && eventTask.getStatus() == AsyncTask.Status.RUNNING)) {
            eventTask = new NearbyQueryTask(getActivity(), PlaceType.EVENT, nearbyCallback);
            isTaskStarted = true;
            eventCountText.setText("");
            eventProgress.start();
            eventTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new NearbyRequest(lastLocation.getLatitude() + "", lastLocation.getLongitude() + ""));
          }
          break;
        case POI:
          if (!(poiTask != null && poiTask.getStatus() == AsyncTask.Status.RUNNING)) {
            isTaskStarted = true;
            poiTask = new NearbyQueryTask(getActivity(), PlaceType.POI, nearbyCallback);
            poiCountText.setText("");
            poiProgress.start();
            poiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new NearbyRequest(lastLocation.getLatitude() + "", lastLocation.getLongitude() + ""));
          }
          break;
      }
    }
    return isTaskStarted;
  }

  /**
   * The GPS dialog and the network snackbar are checked separately, so both can appear. A query is
   * tried only when both are enabled. Without a location yet, a snackbar reports it. If a task of
   * that type is already running, the wait_loading snackbar is shown.
   */
  private void checkPrerequisites(PlaceType type) {

    boolean isGpsEnabled = AppUtils.isLocationEnabled(getActivity());

    if (!isGpsEnabled) {
      AddressResolver.showGpsErrorDialog(getActivity());
    }

    boolean isNetworkEnabled = AppUtils.isNetworkAvailable(getActivity());

    if (!isNetworkEnabled) {

      AppUtils.showSnackbarResource(getActivity(), coordinatorLayout, R.string.network_error, Color.WHITE);
    }

    if (isNetworkEnabled && isGpsEnabled) {
      //Location activated, network activated
      if ((lastLocation == null)) {
        AppUtils.showSnackbarResource(getActivity(), coordinatorLayout, R.string.gps_position_not_available,
            Color.WHITE);
      } else {
        boolean result = startNearbyTask(type);
        if (!result && getActivity() != null) {
          AppUtils.showSnackbarResource(getActivity(), coordinatorLayout, R.string.wait_loading,
              Color.WHITE);
        }
      }
    } // Location Activated and network Activated
  }

  /*
   * Access methods for class members
   */
  public static boolean setPendingUpdate(AssistantFragment fragment, boolean pending) {
    // The assignment expression returns the value just stored.
    return fragment.pendingUpdate = pending;
  }

  public static boolean isPendingUpdate(AssistantFragment fragment) {
    return fragment.pendingUpdate;
  }

  public static void showDialogFor(AssistantFragment fragment, int title, int description, boolean thread) {
    fragment.showDialog(title, description, thread);
  }

  public static void updateCountFor(AssistantFragment fragment, PlaceType type, int count, List<String> imageUrls) {
    fragment.updateCount(type, count, imageUrls);
  }

  public static void checkPrerequisitesFor(AssistantFragment fragment, PlaceType type) {
    fragment.checkPrerequisites(type);
  }

  public static void showFixedPositionPickerFor(AssistantFragment fragment) {
    fragment.showFixedPositionPicker();
  }

  public static int setTourBaseCount(AssistantFragment fragment, int count) {
    return fragment.tourCountOffset = count;
  }

  public static void refreshTourCountFor(AssistantFragment fragment) {
    fragment.updateTourCount();
  }

  public static TextView getTourCountView(AssistantFragment fragment) {
    return fragment.tourCountText;
  }

  public static SharedPreferences getPrefs(AssistantFragment fragment) {
    return fragment.prefs;
  }

  /**
   * Receives the result of the token refresh. It stores the new tokens only when the result is not
   * null, but starts both nearby queries in either case.
   */
  class TokenCallback implements OAuthCallback {

    private TokenCallback() {
    }

    @Override public void notify3CixtyAccessToken(TokenInfo tokenInfo) {
      if (tokenInfo != null) {
        SessionStore.getInstance(getActivity()).setAccessToken(tokenInfo.getAccess_token());
        SessionStore.getInstance(getActivity()).setRefreshToken(tokenInfo.getRefresh_token());
        SessionStore.getInstance(getActivity()).setTokenInfo(tokenInfo);
      }

      startNearbyTask(PlaceType.EVENT);
      startNearbyTask(PlaceType.POI);
    }

    @Override public void notifyTokenRevoked(String message, boolean sessionExpired) {
    }
  }
}
