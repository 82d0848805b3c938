/*
 * Reacts to wish list add and remove results on the main map screen. On success it moves the
 * selected marker's id between MainActivity's marker-to-event map and the WishListManager marker
 * mapping, then rebinds the info view, shows a confirmation snackbar, dismisses any open dialog
 * and redraws the markers. On failure it dismisses the dialog and shows a snackbar only for the
 * known duplicate or error messages.
 */
package unnamed;

import android.graphics.Color;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;

public class MainWishlistListener implements AddToListListener {
    final MainActivity activity;

    public MainWishlistListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onActionSucceeded(ActionType action, WishListEvent event) {
        switch (action) {
            // An added item's marker id is mapped to the event in markerItems and dropped from the
            // WishListManager mapping; removal reverses this, so each id sits in one map at a
            // time.
            case action_add:
                // Add event id in the markerItems Map
                if (MainActivity.getSelectedMarker(activity) != null) {
                    if (MainActivity.getMarkerItems() != null)
                        MainActivity.getMarkerItems().put(MainActivity.getSelectedMarker(activity).getId(), event);

                    WishListManager.removeMarkerItemMapping(MainActivity.getSelectedMarker(activity).getId());
                }

                // The third argument tells the info view the item's new state: true after an add,
                // false after a remove.
                MainActivity.getInfoView(activity).bindContent(activity, event, true);

                AppUtils.showSnackbarResource(activity, activity.mainLayout, R.string.wishlist_add_successful, Color.WHITE);

                if (MainActivity.getDialog(activity) != null) MainActivity.getDialog(activity).dismiss();

                break;
            case action_remove:
                if (MainActivity.getSelectedMarker(activity) != null) {
                    if (MainActivity.getMarkerItems() != null)
                        MainActivity.getMarkerItems().remove(MainActivity.getSelectedMarker(activity).getId());

                    // After a removal the marker id is mapped back to the event's item id in
                    // WishListManager.
                    WishListManager.putMarkerItemMapping(MainActivity.getSelectedMarker(activity).getId(), event.getItemId());
                }

                MainActivity.getInfoView(activity).bindContent(activity, event, false);

                AppUtils.showSnackbarResource(activity, activity.mainLayout, R.string.wishlist_remove_successful, Color.WHITE);

                if (MainActivity.getDialog(activity) != null) MainActivity.getDialog(activity).dismiss();

                break;
        }

        // Markers are redrawn after either action, once both maps have been updated.
        activity.refreshMarkers();
    }


    @Override
    public void onActionFailed(ActionType action, String message) {
        switch (action) {
            case action_add:
                // The dialog is dismissed whatever the message is; a snackbar follows only when
                // the message equals the localized duplicate text, and a null message throws
                // NullPointerException.
                if (MainActivity.getDialog(activity) != null) MainActivity.getDialog(activity).dismiss();

                if (message.equals(activity.getResources().getString(R.string.Duplicated)))
                    AppUtils.showSnackbarResource(activity, activity.mainLayout, R.string.wishlist_add_duplicated, Color.WHITE);

                break;
            case action_remove:
                if (MainActivity.getDialog(activity) != null) MainActivity.getDialog(activity).dismiss();

                // Only the localized error text produces a snackbar here; any other failure
                // message is silently ignored.
                if (message.equals(activity.getString(R.string.Error)))
                    AppUtils.showSnackbarResource(activity, activity.mainLayout, R.string.wishlist_remove_error, Color.WHITE);
                break;
        }
    }
}
