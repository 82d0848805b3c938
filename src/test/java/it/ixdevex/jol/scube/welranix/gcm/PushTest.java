/*
 * Robolectric tests for push handling. One feeds messages to the GCM listener service and checks
 * the notifications they post; the other follows the registration service from app start through a
 * token refresh and a lost network. push puts a JSON payload under "trexEvt" whose notification
 * flag selects the nearby or the crowded notification. The items are cached before pushing, since
 * the crowded text and the tap intent use the cached item.
 */
package it.ixdevex.jol.scube.welranix.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import it.ixdevex.jol.AppTestBase;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;
import unnamed.CacheData;
import unnamed.WishListEvent;

public class PushTest extends AppTestBase {

    /**
     * Title and id go into the JSON unescaped, so callers must pass text without quotes or
     * backslashes.
     */
    private void push(String itemId, String title, boolean nearby) {
        Intent message = new Intent(app, MyGcmListenerService.class)
                .putExtra("from", "/topics/global")
                .putExtra("trexEvt", "{\"attr\":{\"title\":\"" + title + "\",\"item_id\":\"" + itemId
                        + "\",\"notification\":" + nearby + "}}");
        // The service is created and started with flags 0 and start id 1, the same path a
        // delivered message takes.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aPushForACachedItemNotifiesNearbyOrCrowdedOpeningItsDetails() throws InterruptedException {
        WishListEvent jazz = new WishListEvent("ev1");
        jazz.setTitle("Jazz at the Castle");
        jazz.setLat(45.4706);
        jazz.setLon(9.18);
        jazz.setImageURL("http://images.example/events/jazz.jpg");
        WishListEvent opera = new WishListEvent("ev2");
        opera.setTitle("Opera Night");
        opera.setLat(45.4674);
        opera.setLon(9.1896);
        opera.setImageURL("http://images.example/events/opera.jpg");
        // Both items are cached first; the push carries only an id and a title.
        CacheData.saveItems(app, Arrays.asList(jazz, opera));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        push("ev1", "Jazz night starts", true);
        // The notification appears only after later looper work, so it is polled rather than read
        // at once.
        idleUntil(() -> shadowOf(nm).getNotification(32) != null);
        Notification nearby = shadowOf(nm).getNotification(32);
        assertNotNull(nearby.getLargeIcon());
        // The nearby text takes its title from the push, not from the cache.
        assertEquals("Near you: Jazz night starts", nearby.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(nearby.contentIntent).getSavedIntent();
        assertEquals(DetailsWishList.class.getName(), opens.getComponent().getClassName());
        assertEquals("ev1", ((WishListEvent) opens.getSerializableExtra("item")).getItemId());

        // A false flag gives the crowded notification under another id. Its text uses the cached
        // title "Opera Night", not the pushed "Crowd".
        push("ev2", "Crowd", false);
        idleUntil(() -> shadowOf(nm).getNotification(31) != null);
        Notification crowded = shadowOf(nm).getNotification(31);
        assertNotNull(crowded.getLargeIcon());
        assertEquals("Opera Night is crowded right now", crowded.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("ev2", ((WishListEvent) shadowOf(crowded.contentIntent).getSavedIntent().getSerializableExtra("item")).getItemId());
        // the older notification still opens its own item
        assertEquals("ev1", ((WishListEvent) shadowOf(nearby.contentIntent).getSavedIntent().getSerializableExtra("item")).getItemId());
    }

    /**
     * Each call consumes started-service intents up to and including the next one for the
     * registration service.
     */
    private Intent nextRegistration() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(RegistrationIntentService.class.getName()));
        return intent;
    }

    @Test
    public void theAppRegistersItsPushTokenWhenItStarts() {
        // The app started registration on launch, so its intent is already queued when the test
        // begins.
        Intent started = nextRegistration();
        final AtomicInteger completed = new AtomicInteger();
        // Counts "registrationComplete" broadcasts so each registration run can be checked to
        // announce itself once.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.incrementAndGet();
            }
        }, new IntentFilter("registrationComplete"));

        // onHandleIntent is called directly on the main thread, so the registration work has run
        // when it returns.
        RegistrationIntentService registration = Robolectric.buildService(RegistrationIntentService.class, started).create().get();
        registration.onHandleIntent(started);
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = app.getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);
        String token = prefs.getString("gcm_token", null);
        // The stored token must be one the test server received.
        assertTrue(server.pushTokens().contains(token));
        assertTrue(prefs.getBoolean("sentTokenToServer", false));
        assertTrue(GcmPubSub.getInstance(app).getTopics(token).contains("/topics/global"));
        assertEquals(1, completed.get());

        // a token refresh registers again; the server already knows the token (409)
        Robolectric.buildService(MyInstanceIDListenerService.class, new Intent()).create().startCommand(0, 1);
        Intent again = nextRegistration();
        registration.onHandleIntent(again);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("sentTokenToServer", false));
        // A token the server already knows still counts as sent, and completion is broadcast
        // again.
        assertEquals(2, completed.get());

        // with no network the token is not sent, and not marked sent
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        registration.onHandleIntent(again);
        // The default is true, so this passes only if false was stored explicitly.
        assertFalse(prefs.getBoolean("sentTokenToServer", true));
    }
}
