package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.R;

public class PermissionHelper {

    static MaterialDialog permissionDialog;

    /**
     * Wrapper for {@link ActivityCompat#requestPermissions} with rationale. We will only show
     * custom rationale dialog if user already denied permission earlier and default dialog wont be shown.
     *
     * @param activity       - see {@link ActivityCompat#requestPermissions} activity parameter.
     * @param permissionId   - see {@link ActivityCompat#requestPermissions} permissions parameter.
     * @param requestCode    - see {@link ActivityCompat#requestPermissions} requestCode parameter.
     * @param listener       Listener if user denied rationale.
     * @return true if permission already granted. If false user should not do any operations with permission.
     */
    public static boolean requestPermissionWithRationale(Activity activity, String permissionId, int requestCode, PermissionRationaleListener listener) {

        if (ContextCompat.checkSelfPermission(activity, permissionId) != PackageManager.PERMISSION_GRANTED) {
            // True only after an earlier denial without "don't ask again"; then our own dialog
            // replaces the system prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionId)) {
                //show modal rationale permission dialog
                if (permissionDialog == null || !permissionDialog.isShowing()) {
                    // The views looked up below only exist once the custom layout has been built
                    // into this dialog.
                    permissionDialog = new MaterialDialog.Builder(activity)
                            .customView(R.layout.simple_custom_dialog, true)
                            .backgroundColorRes(R.color.white)
                            .build();

                    TextView title = (TextView) permissionDialog.findViewById(R.id.dialogTitle);
                    title.setText(activity.getResources().getString(R.string.permission_rationale_title));
                    TextView content = (TextView) permissionDialog.findViewById(R.id.content);
                    content.setText(activity.getResources().getString(R.string.permission_rationale_content_location));

                    Button button_accept = (Button) permissionDialog.findViewById(R.id.button_accept);
                    button_accept.setText(activity.getResources().getString(R.string.snackbar_ok_btn));
                    // The accept button asks the system for the permission again.
                    button_accept.setOnClickListener(new PermissionRetryListener(activity, permissionId, requestCode));

                    Button button_cancel = (Button) permissionDialog.findViewById(R.id.button_cancel);
                    button_cancel.setText(activity.getResources().getString(R.string.back));
                    // The back button reports the rationale as denied to the listener.
                    button_cancel.setOnClickListener(new RationaleDeniedListener(listener));

                    permissionDialog.show();
                }

            } else {
                // Covers both first-time requests and "don't ask again"; in the latter case the
                // system answers without showing a prompt.
                ActivityCompat.requestPermissions(activity, new String[]{permissionId}, requestCode);
            }
            // A request or dialog is pending, so callers must wait for the permission result
            // before using the permission.
            return false;
        } else {
            //reset the "don't ask again" flag
            activity.getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE).edit().putBoolean("dont_ask_again_flag", false).commit();
        }
        return true;
    }

    public interface PermissionRationaleListener {
        void onPermissionRationaleDenied();
    }

}
