/*
 * Receives the details load for DetailsWishList and fills the screen from it: it stores the item,
 * fills the views, stops the progress view and sets up the toolbar.
 */
package unnamed;

import android.graphics.Color;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

import java.util.List;

/**
 * Fills the details screen with the first loaded item, or shows why nothing loaded.
 */
public class DetailsLoadCallback implements ItemDetailsCallback {

    final DetailsWishList activity;

    public DetailsLoadCallback(DetailsWishList activity){
        this.activity = activity;
    }

    // Show info
    @Override
    public void onResults(List<WishListEvent> detailItem) {
        // A null list leaves the screen as it is; an empty list stops the progress view and shows
        // the data-error snackbar.
        if(detailItem != null) {
            if(detailItem.size() != 0) {
                // Only the first result is used, and it is stored before the populate and toolbar
                // calls that follow.
                DetailsWishList.setItem(activity, detailItem.get(0));
                DetailsWishList.populateDetailsFor(activity);
                DetailsWishList.getProgressView(activity).stop();
                DetailsWishList.setupToolbarFor(activity);
            } else{
                DetailsWishList.getProgressView(activity).stop();
                AppUtils.showSnackbarResource(activity, DetailsWishList.getCoordinatorLayout(activity), R.string.app_linkage_data_error, Color.WHITE);
            }
        }
    }

    // Show message if there is error
    @Override
    public void onError(String message) {
        // A null message shows nothing.
        if (message != null) {
            AppUtils.showSnackbarText(DetailsWishList.getCoordinatorLayout(activity), message, Color.WHITE);
        }
    }
}
