/*
 * Receives image loader callbacks for the user's profile picture and updates the menu's profile
 * image view. A loaded bitmap is stored in a static field of the profile activity and shown as a
 * circular thumbnail, while a failure falls back to the not-logged drawable. Start and cancel
 * callbacks only log.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welranix.auth.Profile3CixtyActivity;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.view.MenuSxView;

public class ProfileImageLoadListener implements ImageLoadingListener {

	final MenuSxView menuView;
	
	public ProfileImageLoadListener(MenuSxView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		Log.d("MenuSxView", "[MenuSxView] onLoadingCancelled");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Log.d("MenuSxView", "[MenuSxView] onLoadingComplete");
		
		// Stored in a static field of the profile activity, so the last loaded bitmap stays
		// reachable from there after this callback returns.
		Profile3CixtyActivity.profileImageIcon = loadedImage;
		
		MenuSxView.getProfileImage(menuView).setImageBitmap(AppUtils.circleThumbnail(menuView.getContext(), loadedImage, R.dimen.marker_circle_size));
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Log.d("MenuSxView", "[MenuSxView] onLoadingFailed");
		
		// Cancellation leaves the current image as it is; only a failure replaces it with the
		// placeholder.
		MenuSxView.getProfileImage(menuView).setImageResource(R.drawable.not_logged);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		Log.d("MenuSxView", "[MenuSxView] onLoadingStarted");
	}
}
