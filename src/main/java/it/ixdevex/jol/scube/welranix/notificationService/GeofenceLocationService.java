package it.ixdevex.jol.scube.welranix.notificationService;

import android.Manifest;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.EXPOApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppUtils;
import unnamed.CacheData;
import unnamed.GeofenceConnectionCallbacks;
import unnamed.GeofenceConnectionFailedListener;
import unnamed.GeofenceLocationListener;
import unnamed.GeofencePreferenceListener;
import unnamed.GeofenceStopCallback;
import unnamed.WishListEvent;

/**
 * Service and singleton to handle location updates and fixed positions.
 */
public class GeofenceLocationService extends Service {

    private static final String TAG = "GeofenceLocService";

    /**
     * Last known location.
     */
    private static Location lastLocation;

    /**
     * Handle registered geofences.
     */
    private static List<Geofence> geofences = new ArrayList<>();

    /**
     * Geofence event handler.
     */
    private static PendingIntent geofencePendingIntent;

    /**
     * IDs of the items already notified.
     */
    public static Set<String> notifiedIds = new HashSet<>();

    /**
     * List of listeners to notify when the location changes.
     */
    private static List<LocationObserver> locationListeners = new ArrayList<>();

    /**
     * Static and rebuilt on every onStartCommand; the static geofence helpers use whichever client
     * was built last.
     */
    public static GoogleApiClient apiClient;

    private PendingResult locationUpdatesResult;

    private static SharedPreferences prefs;

    private static ActivityManager activityManager;

    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new GeofencePreferenceListener(this);

    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GeofenceConnectionCallbacks(this);

    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GeofenceConnectionFailedListener(this);
    private LocationListener locationListener = new GeofenceLocationListener(this);

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Update cached location.
     *
     * @param location Location
     */
    public static Location setLastLocation(Location location) {
        return lastLocation = location;
    }

    public static void stopTracking(GeofenceLocationService geofenceService) {
        geofenceService.removeLocationUpdates();
    }

    public static void registerGeofences(Context context) {
        addGeofences(context);
    }

    public static void unregisterGeofences(Context context) {
        removeGeofences(context);
    }

    public static void reloadGeofences(Context context) {
        loadGeofences(context);
    }

    public static Location getLastLocation() {
        return lastLocation;
    }

    public static void startLocationUpdates(GeofenceLocationService geofenceService) {
        geofenceService.requestLocationUpdates();
    }

    public static LocationListener getLocationListener(GeofenceLocationService geofenceService) {
        return geofenceService.locationListener;
    }

    public static void refreshFixedPosition(GeofenceLocationService geofenceService, Context context) {
        geofenceService.updateFixedPosition(context);
    }

    public static List<LocationObserver> getLocationListeners() {
        return locationListeners;
    }

    /**
     * Records an item as notified and saves the set. Returns false when it was already notified,
     * which suppresses a duplicate notification.
     */
    public static boolean markNotified(String itemId) {

        // Loads from preferences when the in-memory set is empty, as in a process where the service
        // has not started; a copy, since preferences see no change in the set they handed out.
        if (prefs == null)
            prefs = EXPOApplication.getAppContext().getSharedPreferences("expoapp_prefs", MODE_PRIVATE);
        if (notifiedIds.isEmpty())
            notifiedIds = new HashSet<>(prefs.getStringSet("pref_notification_set", new HashSet<String>()));

        boolean added = notifiedIds.add(itemId);
        if (added) {
            // The set is written back with the item added, so the next reload sees the new entry.
            prefs.edit().putStringSet("pref_notification_set", notifiedIds).commit();
        }
        return added;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        prefs = getApplicationContext().getSharedPreferences("expoapp_prefs", MODE_PRIVATE);
        // prefs must be set here before the static helpers run; most of them dereference it
        // without a null check.
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        Log.d(TAG, "[GeofenceLocationService] onCreate");
        notifiedIds = new HashSet<>(prefs.getStringSet("pref_notification_set", new HashSet<String>()));
        Log.d(TAG, "[GeofenceLocationService] notifications read " + notifiedIds);
    }

    public static boolean isAppInForeground(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        }

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "[GeofenceLocationService] onDestroy");
        super.onDestroy();
        // removeLocationUpdates and removeGeofences need apiClient to still be connected, so they
        // run before disconnect.
        removeLocationUpdates();
        removeGeofences(getApplicationContext());
        apiClient.disconnect();
        prefs.edit().putStringSet("pref_notification_set", notifiedIds).commit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(TAG, "[GeofenceLocationService] onStartCommand");
        buildApiClient();

        // In fixed-position mode the client is built but never connected, so geofences are neither
        // loaded nor registered.
        boolean fixedPosition = prefs.getBoolean("fixedPosition", false);
        if (fixedPosition) {
            updateFixedPosition(getApplicationContext());
        } else {
            apiClient.connect();
            // Cleared so a fresh PendingIntent is fetched; the cache is never filled, so
            // getGeofencePendingIntent always builds one anyway.
            geofencePendingIntent = null;
            if (AppUtils.isGeofencingEnabled() && prefs.getBoolean("enable_nearby_notifications", true)) {
                loadGeofences(getApplicationContext());
                // Right after connect() the client is usually not connected yet, so this add may
                // do nothing until connected.
                addGeofences(getApplicationContext());
            }
        }
        // START_STICKY asks the system to restart the service after it is killed, which runs this
        // method again.
        return Service.START_STICKY;
    }

    /**
     * Upload last chosen fixed position, so listeners are notified.
     *
     * @param context Context
     */
    private void updateFixedPosition(Context context) {
        lastLocation = getFixedPositionLocation(context);

        for (LocationObserver observer : locationListeners) {
            observer.onLocationChanged(lastLocation, false);
        }
    }

    /**
     * Retrieve location for last chosen fixed position.
     *
     * @param context Context
     * @return Location
     */
    private static Location getFixedPositionLocation(Context context) {
        // Index 0 is used when no place has been chosen.
        int selectedPosition = prefs.getInt("fixedPositionPlace", 0);
        return getPlaceLocation(context, selectedPosition);
    }

    /**
     * Retrieves location of the fixed position based on its index.
     *
     * @param context  Context
     * @param position Index of the fixed position
     * @return Location
     */
    public static Location getPlaceLocation(Context context, int position) {
        // pick the value from resources
        String fixedLocation =
                context.getResources().getStringArray(R.array.places_fixed_locations)[position];
        double latitude = Double.parseDouble(fixedLocation.split(",")[0]);
        double longitude = Double.parseDouble(fixedLocation.split(",")[1]);

        // now build the location point
        Location location = new Location("dummyprovider");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Update registered geofences.
     *
     * @param context Context
     */
    public static void updateGeofences(Context context) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "[GeofenceLocationService] updateGeofences not available, location authorization removed from Android 6");
        } else {
            Log.d(TAG, "[GeofenceLocationService] updateGeofences");

            if (prefs == null) {
                prefs = context.getSharedPreferences("expoapp_prefs", MODE_PRIVATE);
            }
            if (prefs.getBoolean("enable_nearby_notifications", true)) {
                loadGeofences(context);

                // remove last geofences
                removeGeofences(context);

                addGeofences(context);
            }
        }
    }

    /**
     * Listeners are called straight away, possibly with a null location if none is known yet.
     */
    public static void addLocationListener(LocationObserver locationWatcher) {
        Log.d(TAG, "[GeofenceLocationService] addLocationListener " + locationWatcher);
        locationListeners.add(locationWatcher);
        // warm up UI
        locationWatcher.onLocationChanged(lastLocation, false);
    }

    /**
     * Builds a geofence request.
     */
    private static GeofencingRequest buildGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a GeofenceTransitionEvent when the
        // geofence is added and if the device is already inside that geofence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(geofences);

        // Return a GeofencingRequest.
        return builder.build();
    }

    /**
     * Retrieves the GeofencePendingIntent containing the event handler.
     *
     * @param context Context to get intent from
     * @return PendingIntent
     */
    private static PendingIntent getGeofencePendingIntent(Context context) {

        // Returning the same PendingIntent every time lets removeGeofences match the registration
        // made by addGeofences.
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }

        Intent intent = new Intent(context, GeofenceTransitionsIntentService.class);

        // FLAG_UPDATE_CURRENT specifies that if a previous PendingIntent already exists,
        // the current one should be updated with the new contents.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Adds defined geofences.
     *
     * @param context Context
     */
    private static void addGeofences(Context context) {

        // only add geofences if API is connected with at least one valid geofence
        if (apiClient != null && apiClient.isConnected() && geofences != null && !geofences.isEmpty()) {
            try {

                LocationServices.GeofencingApi.addGeofences(
                        apiClient,
                        buildGeofencingRequest(), //request geofence objects via buildGeofencingRequest()
                        getGeofencePendingIntent(context) //use the intent from getGeofencePendingIntent() to determine the target for the pending intent.
                );
            } catch (SecurityException e) {
                logPermissionError(e);
            }
        }
    }

    /**
     * Remove geofences.
     *
     * @param context Context
     */
    private static void removeGeofences(Context context) {
        // Removal uses the PendingIntent, so it removes every geofence registered with it. Before
        // the service has built a client, nothing can be removed.
        if (apiClient != null && apiClient.isConnected()) {
            try {

                LocationServices.GeofencingApi.removeGeofences(
                        apiClient,
                        // This is the same pending intent that was used in addGeofences().
                        getGeofencePendingIntent(context)
                );
            } catch (SecurityException e) {
                logPermissionError(e);
            }
        }
    }

    /**
     * Inform about permission error.
     *
     * @param e SecurityException
     */
    private static void logPermissionError(SecurityException e) {
        Log.e(TAG, "Invalid location permission. You need to use ACCESS_FINE_LOCATION with geofences", e);
    }

    /**
     * Retrieve currently defined POIs and assign them as geofences.
     *
     * @param context Context
     */
    private static void loadGeofences(Context context) {

        List<WishListEvent> items = CacheData.getItems(context);

        if (items != null) {
            geofences = new ArrayList<>();

            for (WishListEvent item : items) {
                addGeofence(context, item);
            }
        }
    }

    /**
     * Adds geofence from a POI.
     *
     * @param context Context
     * @param item    POI
     */
    private static void addGeofence(Context context, WishListEvent item) {

        geofences.add(new Geofence.Builder()
                // Set the request ID of the geofence.
                // This is a string for the app to use to identify the geofence.
                .setRequestId(item.getItemId())

                // Set the circular region of this geofence.
                .setCircularRegion(
                        item.getLat(),
                        item.getLon(),
                        context.getResources().getInteger(R.integer.notification_distance)
                )

                // Set the expiration duration of the geofence.
                .setExpirationDuration(Geofence.NEVER_EXPIRE)

                        // Set the transition types of interest.
                        // Alerts are only generated for these transition.
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)

                        // Sets the notification responsiveness. Zero by default.
                .setNotificationResponsiveness(1000 * 60)

                // Build the geofence
                .build());
    }

    /**
     * Setup the API location request.
     *
     * @return LocationRequest
     */
    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();

        // set the minimum interval for active location updates
        locationRequest.setInterval(20000);

        // explicitly set the fastest interval for location updates, if other apps are receiving them
        locationRequest.setFastestInterval(5000);

        // set the request priority
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        return locationRequest;
    }

    /**
     * Request location update.
     */
    private void requestLocationUpdates() {
        // if not connected, try to reconnect
        if (!apiClient.isConnected())
            apiClient.connect();
        else {
            // Without the fine location permission, no request is made and no error is logged.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, createLocationRequest(), locationListener);
        }
    }

    /**
     * Stop updating location.
     */
    private void removeLocationUpdates() {
        if (apiClient.isConnected()) {
            locationUpdatesResult = LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
            locationUpdatesResult.setResultCallback(new GeofenceStopCallback(this));
        }
    }

    /**
     * Synchronized because onStartCommand and other callers may replace the shared static client;
     * the client it replaces is disconnected.
     */
    public synchronized void buildApiClient() {
        if (apiClient != null)
            apiClient.disconnect();
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Interface to implement to listen to location changes.
     */
    public interface LocationObserver {
        /**
         * New location available.
         */
        void onLocationChanged(Location location, boolean isFake);
    }
}
