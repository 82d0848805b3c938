package unnamed;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Cancels removing an item from the wish list: closes the dialog.
 */
class CancelWishListClickListener extends DismissDialogListener {

    /**
     * Only the dialog goes to the parent, which closes it on click.
     */
    CancelWishListClickListener(Activity context, MaterialDialog dialog) {
        super(dialog);
    }
}
