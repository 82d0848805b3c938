/*
 * Confirms exit by closing the dialog and then finishing the activity it was built with.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.scube.welranix.MainActivity;

public class ExitClickListener implements View.OnClickListener {

    final MainActivity activity;
    final MaterialDialog dialog;

    public ExitClickListener(MainActivity activity, MaterialDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog is dismissed first so it is not left attached to the window of a finishing
        // activity.
        activity.finish();
    }
}
