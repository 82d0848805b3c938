/*
 * Handles the results of a nearby query. On success it stops the refresh spinner, replaces the
 * stored items for the place type, confirms with a snackbar and shows the items. On failure,
 * status 422 offers the fixed-position dialog and any other status shows the message as a
 * snackbar; the spinner is stopped either way.
 */
package unnamed;

import android.graphics.Color;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

import java.util.List;

public class NearbyLoadCallback implements NearbyQueryCallback {
    final ShowNearbyActivity activity;

    public NearbyLoadCallback(ShowNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsLoaded(List<WishListEvent> items, PlaceType placeType) {
        ShowNearbyActivity.getRefreshLayout(activity).setRefreshing(false);

        // Items are stored in WishListManager before they are shown.
        WishListManager.replaceItems(items, placeType);

        AppUtils.showSnackbarResource(activity, ShowNearbyActivity.getCoordinatorLayout(activity), R.string.nearby_completed, Color.WHITE);
        ShowNearbyActivity.triggerShowItems(activity, items);
    }

    @Override
    public void onQueryFailed(String message, int statusCode, PlaceType placeType) {


        // 422: position not usable, ask for a fixed one
        if (statusCode == 422) {
            // forceReload true means the dialog was already offered; NearbyRefreshListener clears
            // it on a manual refresh, so the next 422 asks again.
            if (!activity.forceReload) {
                ShowNearbyActivity.triggerConfirmDialog(activity, R.string.dialog_fixed_position_title, R.string.dialog_fixed_position_message, true);
                activity.forceReload = true;
            }
        } else
            AppUtils.showSnackbarText(ShowNearbyActivity.getCoordinatorLayout(activity), message, Color.WHITE);

        ShowNearbyActivity.getRefreshLayout(activity).setRefreshing(false);
    }
}
