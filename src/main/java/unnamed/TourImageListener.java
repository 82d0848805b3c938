/*
 * Receives Universal Image Loader callbacks for one tour row and draws through the adapter's
 * CircleImageAware, so every bitmap it sets is cropped to a circle. The default tour image shows
 * while loading and after a failure; the loaded bitmap replaces it on success. The holder's
 * spinner runs from the start of a load until failure or completion; a cancelled load leaves the
 * view and spinner as they are.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class TourImageListener implements ImageLoadingListener {
    final TourItemAdapter adapter;
    final TourItemAdapter.CircleImageAware imageAware;
    final TourItemAdapter.TourViewHolder holder;

    TourImageListener(TourItemAdapter adapter, TourItemAdapter.CircleImageAware imageAware, TourItemAdapter.TourViewHolder holder) {
        this.adapter = adapter;
        this.imageAware = imageAware;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        imageAware.setImageBitmapInto(TourItemAdapter.getDefaultImage(adapter.context), view);
        holder.progressView.start();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.progressView.stop();
        imageAware.setImageBitmapInto(TourItemAdapter.getDefaultImage(adapter.context), view);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.progressView.stop();
        imageAware.setImageBitmapInto(loadedImage, view);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
