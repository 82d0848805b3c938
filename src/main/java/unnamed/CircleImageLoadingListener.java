/*
 * Fills an InfoView's thumbnail when the image loader reports back: on success it uses the loaded
 * bitmap, on failure the view's default bitmap, and in both cases the image goes through
 * AppUtils.circleThumbnail with the nearby_circle dimension before it is set on the thumb view.
 * Start and cancel events leave the thumbnail as it is.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;
import it.ixdevex.jol.scube.welranix.view.InfoView;

/**
* Listener for Universal Image Loader library
* 
* 
*/
public class CircleImageLoadingListener implements ImageLoadingListener {

    final InfoView infoView;
    final MainActivity activity;

    public CircleImageLoadingListener(InfoView infoView, MainActivity activity) {
        this.infoView = infoView;
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Bitmap bitmap = InfoView.defaultBitmapOf(infoView, activity);
        bitmap = AppUtils.circleThumbnail(InfoView.getActivity(infoView), bitmap, R.dimen.nearby_circle);
        InfoView.getThumbView(infoView).setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // The loader's own view argument is ignored here and in onLoadingFailed; the target is
        // always the stored InfoView's thumb view.
        loadedImage =  AppUtils.circleThumbnail(InfoView.getActivity(infoView), loadedImage, R.dimen.nearby_circle);
        InfoView.getThumbView(infoView).setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }



}
