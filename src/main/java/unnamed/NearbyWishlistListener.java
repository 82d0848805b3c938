/*
 * Shows the outcome of wish list add and remove actions on the nearby screen. Success shows a
 * confirmation snackbar and, when an adapter exists, notifies it that its data changed so the rows
 * redraw. Failure shows a snackbar only for the localized duplicate text on add or the error text
 * on remove. Unlike the main-screen variant, it dismisses no dialog and changes no marker maps.
 */
package unnamed;

import android.graphics.Color;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

public class NearbyWishlistListener implements AddToListListener {
    final ShowNearbyActivity activity;

    public NearbyWishlistListener(ShowNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionSucceeded(ActionType action, WishListEvent event) {
        switch (action) {
            case action_add:
                AppUtils.showSnackbarResource(activity, ShowNearbyActivity.getCoordinatorLayout(activity), R.string.wishlist_add_successful, Color.WHITE);
                // The adapter may still be null if no results have been loaded, so it is checked
                // before it is notified.
                if (ShowNearbyActivity.getAdapter(activity) != null) ShowNearbyActivity.getAdapter(activity).notifyDataSetChanged();
                break;
            case action_remove:
                AppUtils.showSnackbarResource(activity, ShowNearbyActivity.getCoordinatorLayout(activity), R.string.wishlist_remove_successful, Color.WHITE);
                if (ShowNearbyActivity.getAdapter(activity) != null) ShowNearbyActivity.getAdapter(activity).notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void onActionFailed(ActionType action, String message) {
        switch (action) {
            case action_add:
                // Compared against the localized resource string; any other message is ignored,
                // and a null message throws NullPointerException.
                if (message.equals(activity.getResources().getString(R.string.Duplicated)))
                    AppUtils.showSnackbarResource(activity, ShowNearbyActivity.getCoordinatorLayout(activity), R.string.wishlist_add_duplicated, Color.WHITE);

                break;
            case action_remove:
                if (message.equals(activity.getString(R.string.Error)))
                    AppUtils.showSnackbarResource(activity, ShowNearbyActivity.getCoordinatorLayout(activity), R.string.wishlist_remove_error, Color.WHITE);
                break;
        }
    }
}
