/*
 * Wraps another AddToListListener. On success or failure it first dismisses the progress dialog,
 * then forwards the same action and item, or error message, unchanged.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Closes the progress dialog when a wish-list task ends, then passes its result on.
 */
class ProgressRelayListener implements AddToListListener {
    final MaterialDialog progressDialog;
    final AddToListListener listener;

    ProgressRelayListener(MaterialDialog progressDialog, AddToListListener listener) {
        this.progressDialog = progressDialog;
        this.listener = listener;
    }

    @Override
    public void onActionSucceeded(ActionType action, WishListEvent item) {
        // Dismissing first means a throw from the wrapped listener cannot leave the dialog
        // showing.
        progressDialog.dismiss();
        listener.onActionSucceeded(action, item);
    }

    @Override
    public void onActionFailed(ActionType action, String errorMessage) {
        progressDialog.dismiss();
        listener.onActionFailed(action, errorMessage);
    }
}
