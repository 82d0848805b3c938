/*
 * Click listener that opens the system location-source settings screen and then dismisses the
 * dialog it was given.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class OpenLocationSettingsListener implements View.OnClickListener {
    final Context context;
    final MaterialDialog dialog;

    OpenLocationSettingsListener(Context context, MaterialDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View v) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // If context is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK for this call,
        // which this intent does not set.
        context.startActivity(intent);
        dialog.dismiss();
    }
}
