package unnamed;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Confirms removing an item: closes the dialog, shows the progress and removes it on the server.
 */
class RemoveFromWishListClickListener extends AddToWishListClickListener {

    RemoveFromWishListClickListener(MaterialDialog progressDialog, Activity context, AddToListListener listener, WishListEvent item, MaterialDialog dialog) {
        super(progressDialog, context, listener, item, dialog);
    }

    @Override
    public void onClick(View v) {
        // The confirm dialog closes before the progress dialog opens, so the two never show
        // together.
        dialog.dismiss();
        progressDialog.show();
        // The relay dismisses the progress dialog on success and on failure, before the caller's
        // listener is told.
        new RemoveFromWishListTask(context, new ProgressRelayListener(progressDialog, listener)).execute(item);
    }
}
