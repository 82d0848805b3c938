/*
 * Receives Universal Image Loader callbacks for one row image and paints each result into that
 * ImageView as a circular thumbnail sized by R.dimen.wishlist_circle. While loading and on failure
 * it shows the default image for the adapter's list kind; on success it shows the loaded bitmap.
 * The progress spinner is started when loading starts and stopped on failure or completion; a
 * cancelled load changes nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rey.material.widget.ProgressView;

import it.ixdevex.jol.R;

class CategoryImageListener implements ImageLoadingListener {
    final WishListCategoryAdapter adapter;
    final ImageView imageView;
    final ProgressView progressView;

    CategoryImageListener(WishListCategoryAdapter adapter, ImageView imageView, ProgressView progressView) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.progressView = progressView;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        Bitmap b = AppUtils.circleThumbnail(adapter.getContext(), WishListCategoryAdapter.getDefaultImage(adapter.context, adapter.type), R.dimen.wishlist_circle);
        imageView.setImageBitmap(b);
        progressView.start();
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        progressView.setVisibility(View.GONE);

        // On failure the default image is drawn only while the fragment still has an activity; the
        // spinner is hidden either way.
        if (adapter.fragment.getActivity() != null) {
            Bitmap b = AppUtils.circleThumbnail(adapter.getContext(), WishListCategoryAdapter.getDefaultImage(adapter.context, adapter.type), R.dimen.wishlist_circle);

            progressView.stop();
            imageView.setImageBitmap(b);
        }
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
        Bitmap b = AppUtils.circleThumbnail(adapter.getContext(), loadedImage, R.dimen.wishlist_circle);

        progressView.stop();
        imageView.setImageBitmap(b);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
