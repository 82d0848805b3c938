/*
 * Forwards a finished bitmap, with the URL given at construction, to a callback held only weakly,
 * so the callback's owner can be collected before loading ends; start, failure and cancel are
 * ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

public class ImageUrlLoadListener implements ImageLoadingListener {
    private static final String TAG = ImageUrlLoadListener.class.getCanonicalName();

    // reference to listener
    private WeakReference<ImageLoadCompleteCallback>  callbackRef;
    private String imageUrl;

    public ImageUrlLoadListener(ImageLoadCompleteCallback callback, String imageUrl)
    {
        LogUtils.logLong(TAG, "Building listener for: "+  imageUrl);
        callbackRef = new WeakReference<>(callback);
        // A null URL leaves the field null, and that null is what the callback then receives.
        if(imageUrl != null)
            this.imageUrl = imageUrl;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        ImageLoadCompleteCallback listener = callbackRef.get();
        if(listener != null) {
            // The stored URL is passed, not the loader's imageUri, so the callback matches by the
            // URL it asked for.
            listener.onLoadingImageComplete(imageUrl, loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
