/*
 * Handles the accept button of the permission rationale dialog. It asks the system again for the
 * one permission under the original request code, then dismisses the dialog held in
 * PermissionHelper.permissionDialog.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

final class PermissionRetryListener implements View.OnClickListener {
    final Activity activity;
    final String permission;
    final int requestCode;

    PermissionRetryListener(Activity activity, String permission, int requestCode) {
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    public void onClick(View view) {
        ActivityCompat.requestPermissions(this.activity, new String[]{this.permission}, this.requestCode);
        // Assumes the static dialog is still the one that showed this button.
        PermissionHelper.permissionDialog.dismiss();
    }
}
