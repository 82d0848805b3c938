/*
 * Reports wishlist add and remove results on the tour details screen as snackbars. On success it
 * shows a message for the action and, when an adapter exists, redraws the list. On failure it
 * shows a message only when the error matches one known string per action; other errors show
 * nothing.
 */
package unnamed;

import android.graphics.Color;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

public class WishlistListener implements AddToListListener
{
    final TourDetailsActivity activity;

    public WishlistListener(TourDetailsActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onActionSucceeded(ActionType type, WishListEvent item)
    {
        switch (type) {
            case action_add:
                AppUtils.showSnackbarResource(activity, TourDetailsActivity.getCoordinatorLayout(activity), R.string.wishlist_add_successful, Color.WHITE);
                // The adapter is null until it is set on the activity; the check skips the redraw
                // in that case.
                if (TourDetailsActivity.getAdapter(activity)!=null)
                    TourDetailsActivity.getAdapter(activity).notifyDataSetChanged();
                break;

            case action_remove:
                AppUtils.showSnackbarResource(activity, TourDetailsActivity.getCoordinatorLayout(activity), R.string.wishlist_remove_successful, Color.WHITE);
                if (TourDetailsActivity.getAdapter(activity)!=null)
                    TourDetailsActivity.getAdapter(activity).notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onActionFailed(ActionType type, String error)
    {
        switch (type) {
            case action_add:
                // The error is compared with the localized Duplicated string, so it has to carry
                // exactly that text for the message to appear.
                if (error.equals(activity.getResources().getString(R.string.Duplicated))) {
                    AppUtils.showSnackbarResource(activity, TourDetailsActivity.getCoordinatorLayout(activity), R.string.wishlist_add_duplicated, Color.WHITE);
                }
                break;

            case action_remove:
                // Only the text of the Error string triggers the remove-error message.
                if (error.equals(activity.getString(R.string.Error))) {
                    AppUtils.showSnackbarResource(activity, TourDetailsActivity.getCoordinatorLayout(activity), R.string.wishlist_remove_error, Color.WHITE);
                }
                break;
        }
    }
}
