/*
 * Image-load callback that posts a notification once a wish-list item's image is ready, passing
 * the loaded bitmap and the stored intent to the GCM service's static notify methods.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import it.ixdevex.jol.scube.welranix.gcm.MyGcmListenerService;

public class WishItemImageListener extends SimpleImageLoadingListener {

	final MyGcmListenerService service;
	final Intent intent;
	final WishListEvent notificationItem;

	public WishItemImageListener(MyGcmListenerService service, Intent intent, WishListEvent notificationItem) {
		this.service = service;
		this.intent = intent;
		this.notificationItem = notificationItem;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The service's flag picks the route: notifyNearby uses the service's own title, and
		// notifyInbox uses the item's title.
		if (this.service.notificationsEnabled) {
			MyGcmListenerService.notifyNearby(this.service, this.service.title, loadedImage, this.intent, true);
		} else {
			MyGcmListenerService.notifyInbox(this.service, this.notificationItem.getTitle(), loadedImage, this.intent);
		}
	}
}
