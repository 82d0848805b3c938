/*
 * Connects Universal Image Loader callbacks to one nearby row. The row's progress spinner starts
 * when loading begins and stops on failure or success. On failure the adapter's default image for
 * its type is drawn; on success the loaded bitmap is drawn. Both go through the row's
 * circle-drawing ImageAware.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class NearbyImageLoadingListener implements ImageLoadingListener {

    final NearbyAdapter adapter;
    final NearbyAdapter.NearbyViewHolder holder;
    final NearbyAdapter.CircleImageAware imageAware;

    NearbyImageLoadingListener(NearbyAdapter adapter, NearbyAdapter.NearbyViewHolder holder, NearbyAdapter.CircleImageAware imageAware) {
        this.adapter = adapter;
        this.holder = holder;
        this.imageAware = imageAware;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        holder.progressView.start();
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        holder.progressView.stop();
        imageAware.setImageBitmapInto(NearbyAdapter.getDefaultImage(adapter.activity, adapter.type), view);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        holder.progressView.stop();
        imageAware.setImageBitmapInto(bitmap, view);
    }

    /**
     * Cancellation changes nothing: the spinner keeps its state and the current image stays.
     */
    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
