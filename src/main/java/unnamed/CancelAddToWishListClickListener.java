package unnamed;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Cancels adding an item to the wish list: closes the dialog.
 */
class CancelAddToWishListClickListener extends DismissDialogListener {

    /**
     * Only the dialog goes to the parent, which closes it on click.
     */
    CancelAddToWishListClickListener(Activity context, MaterialDialog dialog) {
        super(dialog);
    }
}
