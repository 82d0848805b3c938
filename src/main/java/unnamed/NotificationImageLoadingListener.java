/*
 * Image-loader listener that keeps a geofence notification's pending intent and title until the
 * picture arrives. It then calls the service's showNotification with the application context, a
 * null second argument and the loaded bitmap. Only the success callback is overridden, so a failed
 * or cancelled load posts nothing from here.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import it.ixdevex.jol.scube.welranix.notificationService.GeofenceTransitionsIntentService;

/**
 * Posts the geofence notification once the item's picture has loaded, with the picture attached.
 */
public class NotificationImageLoadingListener extends SimpleImageLoadingListener {

    final GeofenceTransitionsIntentService service;
    final PendingIntent contentIntent;
    final String title;

    public NotificationImageLoadingListener(GeofenceTransitionsIntentService service, PendingIntent contentIntent, String title) {
        this.service = service;
        this.contentIntent = contentIntent;
        this.title = title;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        service.showNotification(service.getApplicationContext(), null, loadedImage, contentIntent, title);
    }
}
