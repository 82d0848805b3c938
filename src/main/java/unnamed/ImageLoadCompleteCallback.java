/*
 * Receives a loaded bitmap along with the URL it was requested for.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageLoadCompleteCallback {
    public void onLoadingImageComplete(String imgUrl, Bitmap bitmap);
}
