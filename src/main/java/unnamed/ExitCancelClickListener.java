/*
 * Handles the cancel button of the exit dialog by closing that dialog and nothing else.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.scube.welranix.MainActivity;

public class ExitCancelClickListener implements View.OnClickListener {

    final MainActivity activity;
    final MaterialDialog dialog;

    public ExitCancelClickListener(MainActivity activity, MaterialDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog goes away, so the activity keeps running and the user stays on the
        // current screen.
        dialog.dismiss();
    }
}
