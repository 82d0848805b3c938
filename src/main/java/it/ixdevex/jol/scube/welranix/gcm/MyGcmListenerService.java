/*
 * Turns incoming GCM messages into notifications that open the detail screen of a wish-list item
 * held in CacheData. onMessageReceived parses the JSON payload into the title, itemId and
 * notificationsEnabled fields and looks the item up. If the item has an image URL, a
 * WishItemImageListener receives the intent and item; otherwise one of two notifications is posted
 * directly, a nearby one under id 32 or an inbox-style one under id 31. The static notifyInbox and
 * notifyNearby let other classes reach the private senders through a service instance.
 */
package it.ixdevex.jol.scube.welranix.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.nostra13.universalimageloader.core.ImageLoader;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheData;
import unnamed.GcmNotifier;
import unnamed.Notifier;
import unnamed.WishItemImageListener;
import unnamed.WishListEvent;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    public static void notifyInbox(MyGcmListenerService service, String message, Bitmap bitmap, Intent newIntent) {
        service.sendInboxNotification(message, bitmap, newIntent);
    }

    public static void notifyNearby(MyGcmListenerService service, String message, Bitmap bitmap, Intent newIntent, boolean notificationsEnabled) {
        service.sendNearbyNotification(message, bitmap, newIntent, notificationsEnabled);
    }

    /**
     * title, itemId and notificationsEnabled are instance fields rewritten by each parse. A
     * message that fails to parse, or that lacks the notification key, keeps the values left by an
     * earlier message in the same service instance.
     */
    public String title = "";

    String itemId = "";

    public boolean notificationsEnabled = false;

    private Notifier notifier = new GcmNotifier(this);

    @Override
    public void onMessageReceived(String from, Bundle data) {

        try {

            // The payload is a JSON string under "trexEvt". It needs an attr object with title and
            // item_id and may carry a boolean notification. Any exception while parsing is caught
            // by the inner handlers, so processing continues with the old field values.
            String message = data.getString("trexEvt");
            Log.d(TAG, "From: " + from);
            Log.d(TAG, "Message: " + message);

            try {

                JSONObject jsonBody = new JSONObject(message);
                JSONObject attrBody = jsonBody.getJSONObject("attr");
                title = attrBody.getString("title");
                itemId = attrBody.getString("item_id");

                if (attrBody.has("notification")) {
                    notificationsEnabled = attrBody.getBoolean("notification");
                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (from.startsWith("/topics/")) {

            }

            Intent newIntent = new Intent(this, DetailsWishList.class);
            Bundle itemBundle = new Bundle();
            // When CacheData gives null for itemId, no notification is posted for this message.
            final WishListEvent itemToOpen = CacheData.getItem(this, itemId);
            if (itemToOpen != null) {
                itemBundle.putSerializable("item", itemToOpen);
                newIntent.putExtras(itemBundle);

                // scarico l'immagine per notifiche
                if (itemToOpen.getImageURL() != null && !itemToOpen.getImageURL().isEmpty() && !itemToOpen.getImageURL().equals("undefined")) {
                    ImageLoader.getInstance().loadImage(itemToOpen.getImageURL(), new WishItemImageListener(this, newIntent, itemToOpen));
                } else {
                    // With no image, a true notification flag chooses the nearby text built from
                    // the message's title; otherwise the inbox text uses the cached item's own
                    // title.
                    if (notificationsEnabled) {
                        sendNearbyNotification(title, null, newIntent, true);
                    } else {
                        sendInboxNotification(itemToOpen.getTitle(), null, newIntent);
                    }
                }
            }


        } catch (NullPointerException e) {
            Log.d(TAG, "Error: " + e.getMessage());
        }
    }

    private void sendInboxNotification(String poiName, Bitmap bitmap, Intent newIntent) {
        getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);
        // CLEAR_TOP makes an existing DetailsWishList in the task come forward with the activities
        // above it closed.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the notification's id, so each notification keeps its own item.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 31, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Collapsed text is "poiName crowded_text"; the expanded inbox view shows the two as
        // separate lines.
        NotificationCompat.InboxStyle inboxStyle =
                new NotificationCompat.InboxStyle();
        inboxStyle.addLine(poiName);
        inboxStyle.addLine(getResources().getString(R.string.crowded_text));
        inboxStyle.setBigContentTitle("ExplorMI 360");

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("ExplorMI 360")
                .setContentText(poiName + " " + getResources().getString(R.string.crowded_text))
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(contentIntent)
                .setStyle(inboxStyle);
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code and id are both 31 and FLAG_UPDATE_CURRENT is set. A message for item B
        // posted after one for item A replaces A's notification and rewrites the extras, so the
        // one remaining notification opens B.
        notificationManager.notify(31/* ID of notification */, notificationBuilder.build());
        Log.d("RegIntentService", "--------------------NOTIFICA INVIATA--" + poiName);
    }

    private void sendNearbyNotification(String title, Bitmap bitmap, Intent newIntent, boolean notificationsEnabled) {
        getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Code and id 32 keep nearby notifications apart from inbox ones, so neither kind replaces
        // the other.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 32, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("ExplorMI 360")
                .setContentText(getResources().getString(R.string.nearby_notification_text) + " " + title)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(contentIntent);
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(32/* ID of notification */, notificationBuilder.build());
        Log.d("RegIntentService", "--------------------NOTIFICA INVIATA--" + title);
    }
}
