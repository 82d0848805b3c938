/*
 * Negative-button handler for the remove-tour dialog built by ShareAnimationListener; it only
 * dismisses the dialog and leaves the tour unchanged.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ShareAnimationListener parent;

    CancelDialogListener(ShareAnimationListener parent)
    {
        this.parent=parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
