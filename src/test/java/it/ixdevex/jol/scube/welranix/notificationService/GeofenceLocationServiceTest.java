/*
 * Robolectric tests for the geofence location service. It follows location fixes, keeps the last
 * one, and watches the cached wish list items; entering one starts the geofence transitions
 * service, which posts notification 30. feed pushes a GPS fix through the shadow location manager
 * and idles the main looper, so listeners have run on return. deliverGeofenceEvent runs the
 * transitions service by hand. The tests check notification text and tap intents, and the stored
 * ids that keep an item from being notified twice, including across a simulated new process.
 */
package it.ixdevex.jol.scube.welranix.notificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import it.ixdevex.jol.AppTestBase;
import it.ixdevex.jol.scube.welranix.MainActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;
import unnamed.CacheData;
import unnamed.WishListEvent;

public class GeofenceLocationServiceTest extends AppTestBase {

    private LocationManager locationManager;
    private NotificationManager notificationManager;

    @Before
    public void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void feed(double lat, double lon) {
        shadowOf(locationManager).simulateLocation(fix(lat, lon));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WishListEvent item(String id, double lat, double lon) {
        WishListEvent item = new WishListEvent(id);
        item.setTitle("Title " + id);
        item.setType("Poi");
        item.setLat(lat);
        item.setLon(lon);
        item.setImageURL("undefined");
        return item;
    }

    /** The next started service of this class, skipping the others the app started. */
    private Intent nextStarted(Class<?> service) {
        Intent intent;
        // Drains the started-service queue, discarding other services, and returns null once it is
        // empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    private GeofenceLocationService startTracking(Intent intent) {
        // Idling after the start lets the work the service posts run before the fixes are fed.
        GeofenceLocationService service = Robolectric.buildService(GeofenceLocationService.class, intent)
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** Geofence events arrive while the app is in the background. */
    private void appInBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        // A cached importance makes the app's process count as background.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    /** Runs the geofence handler with the intent the geofence's PendingIntent started, if any. */
    private boolean deliverGeofenceEvent() {
        // False means no geofence fired for the last fix.
        Intent event = nextStarted(GeofenceTransitionsIntentService.class);
        if (event == null) {
            return false;
        }
        GeofenceTransitionsIntentService handler = Robolectric.buildService(GeofenceTransitionsIntentService.class, event).create().get();
        handler.onHandleIntent(event);
        return true;
    }

    @Test
    public void mainActivityStartsTrackingAndAFixedPlaceStandsForTheLocation() {
        // Starting MainActivity queues the start of the location service, which the next line
        // picks up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        startTracking(nextStarted(GeofenceLocationService.class));

        feed(45.4700, 9.1850);
        assertEquals(45.4700, GeofenceLocationService.getLastLocation().getLatitude(), 1e-9);
        // MainActivity hears it through its observer and shows it on the map
        boolean shown = false;
        for (Marker marker : MainActivity.getMap(main).getMarkers()) {
            // Any marker at the fed latitude counts, whatever else the map shows.
            shown |= Math.abs(marker.getPosition().latitude - 45.4700) < 1e-9;
        }
        assertTrue(shown);

        // fixing a position (as the settings do) stops tracking; the chosen place is the location
        app.getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE).edit()
                .putInt("fixedPositionPlace", 2).putBoolean("fixedPosition", true).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // The fed fix is ignored. The last location then holds the coordinates the app has for
        // place 2.
        feed(45.4000, 9.1000);
        assertEquals(45.4862, GeofenceLocationService.getLastLocation().getLatitude(), 1e-9);
        assertEquals(9.2047, GeofenceLocationService.getLastLocation().getLongitude(), 1e-9);
    }

    @Test
    public void enteringAWishListItemNotifiesItsDetailsOncePerItemAndRemovedItemsNoMore() throws Exception {
        startTracking(new Intent(app, GeofenceLocationService.class));
        appInBackground();
        // The first fix is away from every item, so later fixes near an item count as entering it.
        feed(45.5000, 9.3000);
        // the Duomo and the Design Week Talk, as the data file has them
        WishListEvent a = item("pl1", 45.4641, 9.1919);
        a.setTitle("Duomo di Milano");
        a.setImageURL("http://images.example/places/duomo.jpg");
        WishListEvent b = item("ev6", 45.4836, 9.1882);
        b.setImageURL("http://images.example/events/design.jpg");
        CacheData.saveItems(app, Arrays.asList(a, b));
        // b leaves the wish list: its geofence goes with it
        CacheData.saveItems(app, Collections.singletonList(a));
        // A fix at the removed item's spot must start no transitions service.
        feed(45.4837, 9.1882);
        assertNull(nextStarted(GeofenceTransitionsIntentService.class));

        feed(45.4642, 9.1919);
        assertTrue(deliverGeofenceEvent());
        // posted once its picture has loaded
        idleUntil(() -> shadowOf(notificationManager).getNotification(30) != null);
        Notification notification = shadowOf(notificationManager).getNotification(30);
        assertNotNull(notification.getLargeIcon());
        // Only the start is checked, so the text may go on after the title.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Near you: Duomo di Milano"));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailsWishList.class.getName(), opens.getComponent().getClassName());
        assertEquals("pl1", ((WishListEvent) opens.getSerializableExtra("item")).getItemId());

        // leaving and entering again: no second notification for the same item
        notificationManager.cancelAll();
        feed(45.5000, 9.3000);
        feed(45.4642, 9.1919);
        assertTrue(deliverGeofenceEvent());
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void severalItemsAtOnceGiveOneInboxNotificationOpeningTheWishList() {
        startTracking(new Intent(app, GeofenceLocationService.class));
        appInBackground();
        feed(45.5000, 9.3000);
        // Both items lie within a few metres, so the single fix below enters both at once.
        CacheData.saveItems(app, Arrays.asList(item("a", 45.4642, 9.1900), item("c", 45.4645, 9.1902)));
        feed(45.4643, 9.1901);
        assertTrue(deliverGeofenceEvent());

        // With two items, notification 30 carries two inbox lines and opens the wish list instead
        // of one item's details.
        Notification notification = shadowOf(notificationManager).getNotification(30);
        assertNotNull(notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        assertEquals(2, notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
        assertEquals(WishListActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notifiedItemsAreStoredAndNotNotifiedAgainInANewProcess() throws Exception {
        startTracking(new Intent(app, GeofenceLocationService.class));
        appInBackground();
        feed(45.5000, 9.3000);
        CacheData.saveItems(app, Arrays.asList(item("pl1", 45.4641, 9.1919), item("ev6", 45.4836, 9.1882)));
        feed(45.4642, 9.1919);
        assertTrue(deliverGeofenceEvent());
        feed(45.4837, 9.1882);
        assertTrue(deliverGeofenceEvent());
        // the file a new process reads them from
        String stored = new String(Files.readAllBytes(new File(app.getDataDir(), "shared_prefs/expoapp_prefs.xml").toPath()));
        assertTrue(stored.contains(">pl1<") && stored.contains(">ev6<"));

        // an event handled in a new process, where the service has not started
        Field prefs = GeofenceLocationService.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // The field is static, so setting it on a null instance clears the service's preferences
        // reference.
        prefs.set(null, null);
        // The in-memory set is emptied too, so only the stored ids can prevent a second
        // notification.
        GeofenceLocationService.notifiedIds = new HashSet<>();
        notificationManager.cancelAll();
        feed(45.5000, 9.3000);
        feed(45.4642, 9.1919);
        assertTrue(deliverGeofenceEvent());
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void aSecondStartDropsTheFirstConnectionAndGoesOnTracking() {
        GeofenceLocationService service = startTracking(new Intent(app, GeofenceLocationService.class));
        // The client is a static field, so the second start below replaces it in place.
        GoogleApiClient first = GeofenceLocationService.apiClient;
        assertTrue(first.isConnected());
        // A second start on the same instance, with start id 2, must disconnect the first client
        // and keep tracking.
        service.onStartCommand(new Intent(app, GeofenceLocationService.class), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isConnected());
        feed(45.4700, 9.1850);
        assertEquals(45.4700, GeofenceLocationService.getLastLocation().getLatitude(), 1e-9);
    }

    /** As when the wish list loads in a process that a notification started, before the service runs. */
    @Test
    public void theWishListIsCachedWhileTheServiceIsNotRunning() {
        // Caching works without the service having started, and the count reflects the single
        // item.
        CacheData.saveItems(app, Collections.singletonList(item("pl1", 45.4641, 9.1919)));
        assertEquals(1, CacheData.getItemCount(app));
    }
}
