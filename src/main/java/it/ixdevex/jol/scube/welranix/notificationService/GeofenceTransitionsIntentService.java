/*
 * Receives the geofence intents sent through the PendingIntent that GeofenceLocationService
 * registers, and turns enter transitions into notifications. onHandleIntent drops the event while
 * the app is in the foreground or when it carries an error, and passes the triggering geofences to
 * sendGeofenceNotifications. That method skips ids already recorded by
 * GeofenceLocationService.markNotified, which persists them in preferences, and looks each item up
 * in CacheData. It then calls showNotification directly or hands off to a
 * NotificationImageLoadingListener. Every notification uses id 30, so each replaces the previous
 * one.
 */
package it.ixdevex.jol.scube.welranix.notificationService;

import android.app.IntentService;
import android.app.Notification;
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

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;

import java.util.List;

import unnamed.AppUtils;
import unnamed.CacheData;
import unnamed.GeofenceErrorMessages;
import unnamed.GeofenceNotifier;
import unnamed.Notifier;
import unnamed.NotificationImageLoadingListener;
import unnamed.WishListEvent;

public class GeofenceTransitionsIntentService extends IntentService {

    private static final String TAG = "GeofenceTransitions";

    private Notifier notifier = new GeofenceNotifier(this);

    public GeofenceTransitionsIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Handles incoming intents.
     *
     * @param intent The Intent is provided (inside a PendingIntent) when geofences are added.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // do not notify if app is in foreground!
        if (GeofenceLocationService.isAppInForeground(getApplicationContext())) {
            // Nothing is recorded with markNotified here, so a later enter event for the same
            // geofence can still notify.
            Log.w(TAG, "[GeofenceTransitionsIntentService] app is on foreground! exiting");
            return;
        } else {
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            Log.d(TAG, "[GeofenceTransitionsIntentService] onHandleIntent! intent=" + intent + ", geofencingEvent=" + geofencingEvent);
            if (geofencingEvent.hasError()) {
                // Error codes are turned into readable text by GeofenceErrorMessages and only
                // logged.
                String errorMessage = GeofenceErrorMessages.errorMessage(this, geofencingEvent.getErrorCode());
                Log.e(TAG, errorMessage);
                return;
            }

            // Get the transition type.
            int geofenceTransition = geofencingEvent.getGeofenceTransition();

            // Test that the reported transition was of interest.
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                List<Geofence> triggeredGeofences = geofencingEvent.getTriggeringGeofences();
                if (triggeredGeofences != null) {
                    sendGeofenceNotifications(this, triggeredGeofences);
                }
            } else {
                // Any other transition type is only logged; the geofences built in
                // GeofenceLocationService request enter transitions only.
                Log.e(TAG, getString(R.string.geofence_transition_invalid_type, geofenceTransition));
            }
        }
    }

    /**
     * Posts a notification in the notification bar when a transition is detected.
     * If the user clicks the notification, control goes to the item details, or to the
     * wish list when several geofences are triggered.
     * All notifications share the same ID.
     */
    private void sendGeofenceNotifications(Context context, List<Geofence> triggeredGeofences) {
        final NotificationCompat.InboxStyle inboxStyle =
                new NotificationCompat.InboxStyle();
        for (Geofence geofence : triggeredGeofences) {
            Log.d(TAG, "[GeofenceLocationService] notifications here " + GeofenceLocationService.notifiedIds);
            // markNotified both checks and records the id. This happens before the CacheData
            // lookup, so an id whose item is missing is still marked and is not retried.
            if (!GeofenceLocationService.markNotified(geofence.getRequestId())) {
                Log.w(TAG, "[GeofenceTransitionsIntentService] Already sent notification " + geofence.getRequestId());
                continue;
            }

            WishListEvent wishEvent = CacheData.getItem(context, geofence.getRequestId());
            Log.d(TAG, "[GeofenceTransitionsIntentService] item=" + wishEvent + " for geogenceReqId=" + geofence.getRequestId());
            if (wishEvent != null) {

                StringBuilder title = new StringBuilder(getResources().getString(R.string.nearby_notification_text) + " ");

                // ricevute piu di una notifica
                // compatto in wishlist
                if (triggeredGeofences.size() > 1) {
                    // The branch follows the size of the whole triggered list, not the count of
                    // new ids. With geofences A, B and C where B was notified before, A and C each
                    // add a line to the shared inboxStyle and repost id 30. The last post lists
                    // both titles, under text that is only the nearby prefix. With two triggered
                    // and one already notified, the remaining item still takes this branch.
                    Intent intent = new Intent(getApplicationContext(), WishListActivity.class);

                    // The flag is set when the notification is built, not when it is tapped.
                    AppUtils.setOpenFromNotification(true);
                    // Both branches use request code 0. Their intents name different activities,
                    // so the two PendingIntents stay distinct, and FLAG_UPDATE_CURRENT only
                    // refreshes extras within the same target.
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    inboxStyle.addLine(wishEvent.getTitle());
                    showNotification(getApplicationContext(), inboxStyle, null, contentIntent, title.toString());
                } else {
                    // scarico l'immmagine per la notifica


                    title.append(wishEvent.getTitle() + ", ");
                    // At this point title reads "nearby text" followed by the item title and a
                    // trailing ", ".
                    final Intent intent = new Intent(getApplicationContext(), DetailsWishList.class);
                    Bundle titleBundle = new Bundle();
                    titleBundle.putSerializable("item", wishEvent);
                    intent.putExtras(titleBundle);
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Same URL test as the GCM path. A usable URL hands the pending intent and
                    // title to the image listener; otherwise the notification is posted now,
                    // without a picture.
                    if (wishEvent.getImageURL() != null && !wishEvent.getImageURL().isEmpty() && !wishEvent.getImageURL().equals("undefined")) {
                        ImageLoader.getInstance().loadImage(wishEvent.getImageURL(), new NotificationImageLoadingListener(this, contentIntent, title.toString()));
                    } else {
                        showNotification(getApplicationContext(), null, null, contentIntent, title.toString());
                    }
                }
            }
        }
    }

    /**
     * Public so that callers outside this class can post with an InboxStyle, a bitmap, or neither.
     * The inbox style takes precedence over the bitmap.
     */
    public void showNotification(Context context, NotificationCompat.InboxStyle inbox, Bitmap bitmap, final PendingIntent contentIntent, String title) {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The vibrate pattern in ms starts with a 1000 delay, then alternates 1000 on and 1000 off
        // twice.
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(title)
                .setSound(notificationSound)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

        if (inbox != null) {
            // The expanded title becomes the nearby text, so the title argument shows only in
            // collapsed form.
            inbox.setBigContentTitle(getResources().getString(R.string.nearby_notification_text));
            notificationBuilder.setStyle(inbox);
        } else if (bitmap != null) {
            notificationBuilder
                    .setLargeIcon(bitmap)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                            .bigLargeIcon(bitmap)
                            .setBigContentTitle(title));
        }

        // With a null contentIntent, tapping the notification opens no activity.
        if (contentIntent != null) {
            notificationBuilder.setContentIntent(contentIntent);
        }

        Notification notification = notificationBuilder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 30 differs from the GCM ids 31 and 32, so geofence notifications never replace those.
        notificationManager.notify(30/* ID of notification */, notification);
    }
}
