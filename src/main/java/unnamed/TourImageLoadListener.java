/*
 * Fills the tour screen's thumbnail from image-loader callbacks, scaling every bitmap to the
 * nearby_circle dimension. A failed load shows the bundled nearby_poi drawable at the same size.
 * Start and cancel do nothing, so a cancelled load leaves the previous thumbnail in place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;

public class TourImageLoadListener implements ImageLoadingListener {

    final MapTourActivity activity;

    public TourImageLoadListener(MapTourActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The cast requires the nearby_poi resource to be a bitmap drawable; any other drawable
        // type throws ClassCastException here.
        Bitmap defaultBitmap = ((BitmapDrawable) activity.getApplicationContext().getResources().getDrawable(R.drawable.nearby_poi)).getBitmap();
        defaultBitmap = AppUtils.scaleToDimen(activity.getApplicationContext(), defaultBitmap, R.dimen.nearby_circle);
        MapTourActivity.getThumbView(activity).setImageBitmap(defaultBitmap);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        loadedImage = AppUtils.scaleToDimen(activity.getApplicationContext(), loadedImage, R.dimen.nearby_circle);
        // Writes to the activity's thumb view rather than to the view argument, so every load
        // updates that one view.
        MapTourActivity.getThumbView(activity).setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
};
