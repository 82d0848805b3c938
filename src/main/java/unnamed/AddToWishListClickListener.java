/*
 * Confirms adding an item to the wish list. It closes the confirm dialog, shows the progress
 * dialog and runs AddToWishListTask on the item. The task's listener is the given one wrapped in a
 * ProgressRelayListener together with the progress dialog.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Confirms adding an item: closes the dialog, shows the progress and adds it on the server.
 */
class AddToWishListClickListener implements View.OnClickListener {
    final MaterialDialog progressDialog;
    final Activity context;
    final AddToListListener listener;
    final WishListEvent item;
    final MaterialDialog dialog;

    AddToWishListClickListener(MaterialDialog progressDialog, Activity context, AddToListListener listener, WishListEvent item, MaterialDialog dialog) {
        this.progressDialog = progressDialog;
        this.context = context;
        this.listener = listener;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The confirm dialog closes before the progress appears, so the two are never on screen
        // together.
        dialog.dismiss();
        progressDialog.show();
        new AddToWishListTask(context, new ProgressRelayListener(progressDialog, listener)).execute(item);
    }
}
