/*
 * Fills a SinglePoiMapActivity's thumbnail from image-loader callbacks. A completed load is
 * cropped to a circle with AppUtils.circleThumbnail at the nearby_circle size. A failed load sends
 * the activity's default bitmap through the same crop, so the thumbnail gets filled in either
 * case. Start and cancel events leave the view unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.SinglePoiMapActivity;

/**
 * Listener for image load events.
 */
public class ImageLoadListener implements ImageLoadingListener {

    final SinglePoiMapActivity activity;

    public ImageLoadListener(SinglePoiMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // Falls back to the default image, so a failed download still shows a round thumbnail of
        // the same size.
        Bitmap defaultImage = SinglePoiMapActivity.getDefaultBitmap(activity, activity.getApplicationContext());
        Bitmap imageRounded = AppUtils.circleThumbnail(activity.getApplicationContext(),
                defaultImage, R.dimen.nearby_circle);
        SinglePoiMapActivity.getThumbnail(activity).setImageBitmap(imageRounded);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The result goes into the activity's thumbnail view, not the view passed to this
        // callback.
        Bitmap imageRounded = AppUtils.circleThumbnail(activity.getApplicationContext(),
                bitmap, R.dimen.nearby_circle);
        SinglePoiMapActivity.getThumbnail(activity).setImageBitmap(imageRounded);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
