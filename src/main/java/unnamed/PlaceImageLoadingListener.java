/*
 * Shows the state of one row's place image while the image loader fetches it. At start it shows a
 * circular placeholder with a spinning progress view. On success it shows the circle-cropped
 * downloaded bitmap, and on failure the placeholder again. It reads the adapter's context, list
 * kind and fragment, so the placeholder matches the list type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rey.material.widget.ProgressView;

import it.ixdevex.jol.R;

class PlaceImageLoadingListener implements ImageLoadingListener {

    final WishListAdapter adapter;
    final ImageView imageView;
    final ProgressView progressView;

    PlaceImageLoadingListener(WishListAdapter adapter, ImageView imageView, ProgressView progressView) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.progressView = progressView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Setting the placeholder at start replaces whatever bitmap a recycled row still held from
        // its previous item while the download runs.
        Bitmap bmp = AppUtils.circleThumbnail(adapter.getContext(), WishListAdapter.getPlaceholderBitmap(adapter.context, adapter.listType), R.dimen.wishlist_circle);
        imageView.setImageBitmap(bmp);
        progressView.start();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        progressView.setVisibility(View.GONE);
        // The placeholder is rebuilt only while the fragment is attached to an activity. The
        // progress view is hidden either way.
        if (adapter.fragment.getActivity() != null) {
            Bitmap bmp = AppUtils.circleThumbnail(adapter.getContext(), WishListAdapter.getPlaceholderBitmap(adapter.context, adapter.listType), R.dimen.wishlist_circle);
            progressView.stop();
            imageView.setImageBitmap(bmp);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap source) {
        // The downloaded bitmap goes through the same circleThumbnail call and dimension as the
        // placeholder, so both appear at the same size.
        Bitmap bmp = AppUtils.circleThumbnail(adapter.getContext(), source, R.dimen.wishlist_circle);
        progressView.stop();
        imageView.setImageBitmap(bmp);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // On cancel the spinner is hidden, and the view keeps the placeholder set in
        // onLoadingStarted.
        progressView.setVisibility(View.GONE);
    }

}
