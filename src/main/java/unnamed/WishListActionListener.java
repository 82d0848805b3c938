/*
 * Receives the outcome of a wishlist add or remove started by NearbyWishListFragment and shows it
 * in that fragment. A success shows a snackbar, edits the adapter's item list and calls
 * notifyDataSetChanged. A failure shows a snackbar only for one specific message per action.
 */
package unnamed;

import android.graphics.Color;

import it.ixdevex.jol.R;

class WishListActionListener implements AddToListListener {

    /**
     * The fragment whose adapter and coordinator layout this listener updates.
     */
    final NearbyWishListFragment fragment;

    WishListActionListener(NearbyWishListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionSucceeded(ActionType actionType, WishListEvent item) {
        switch (actionType) {
            case action_add:

                // With no adapter built yet, only the snackbar appears.
                AppUtils.showSnackbarResource(fragment.getActivity(), fragment.coordinatorLayout, R.string.wishlist_add_successful, Color.WHITE);

                // With no adapter yet there is no list to update.
                if (fragment.adapter != null) {
                    fragment.adapter.getItems().add(item);

                    fragment.adapter.notifyDataSetChanged();
                }

                break;
            case action_remove:

                AppUtils.showSnackbarResource(fragment.getActivity(), fragment.coordinatorLayout, R.string.wishlist_remove_successful, Color.WHITE);

                if (fragment.adapter != null) {
                    // List.remove drops the first element equal to item; if none matches, the list
                    // is left unchanged.
                    fragment.adapter.getItems().remove(item);

                    fragment.adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onActionFailed(ActionType actionType, String msg) {
        switch (actionType) {
            case action_add:

                // Only a failure message equal to the Duplicated string shows a snackbar; any
                // other add failure is silent.
                if (msg.equals(fragment.getResources().getString(R.string.Duplicated))) {
                    AppUtils.showSnackbarResource(fragment.getActivity(), fragment.coordinatorLayout, R.string.wishlist_add_duplicated, Color.WHITE);
                }

                break;
            case action_remove:

                // Only a message equal to the Error string shows the removal-error snackbar; any
                // other remove failure is silent.
                if (msg.equals(fragment.getString(R.string.Error))) {
                    AppUtils.showSnackbarResource(fragment.getActivity(), fragment.coordinatorLayout, R.string.wishlist_remove_error, Color.WHITE);
                }

                break;
        }
    }
}
