/*
 * Handles a dialog button by opening the fragment's fixed-position picker and then dismissing the
 * dialog that was passed in at construction.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.scube.welranix.AssistantFragment;

public class ConfirmDialogClickListener implements View.OnClickListener {
    final AssistantFragment fragment;
    final MaterialDialog    dialog;

    public ConfirmDialogClickListener(AssistantFragment fragment, MaterialDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        AssistantFragment.showFixedPositionPickerFor(fragment);
        dialog.dismiss();
    }
}
