/*
 * Handles the back button of the rationale dialog. It tells the optional listener that the
 * rationale was denied, then dismisses the dialog held in PermissionHelper.permissionDialog.
 */
package unnamed;

import android.view.View;

final class RationaleDeniedListener implements View.OnClickListener {
    final PermissionHelper.PermissionRationaleListener listener;

    RationaleDeniedListener(PermissionHelper.PermissionRationaleListener listener) {
        this.listener = listener;
    }

    public void onClick(View view) {
        if(this.listener != null) {
            this.listener.onPermissionRationaleDenied();
        }

        PermissionHelper.permissionDialog.dismiss();
    }
}
