/*
 * Connects Universal Image Loader callbacks to one POI row. The row's spinner starts when loading
 * begins and stops on failure or success. On failure the adapter's default bitmap for its list
 * type is drawn; on success the loaded bitmap is drawn. Both go through the row's circle-cropping
 * ImageAware.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PoiViewImageLoadingListener implements ImageLoadingListener {

    final PoiListAdapter adapter;
    final PoiListAdapter.ViewHolder holder;
    final PoiListAdapter.CircleImageAware imageAware;

    PoiViewImageLoadingListener(PoiListAdapter adapter, PoiListAdapter.ViewHolder holder, PoiListAdapter.CircleImageAware imageAware) {
        this.adapter = adapter;
        this.holder = holder;
        this.imageAware = imageAware;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        holder.progress.start();
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        holder.progress.stop();
        imageAware.setImageBitmapInto(PoiListAdapter.getDefaultBitmap(adapter.context, adapter.listType), view);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        holder.progress.stop();
        imageAware.setImageBitmapInto(bitmap, view);
    }

    /**
     * Cancellation changes nothing: the spinner keeps its state and the current image stays.
     */
    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
