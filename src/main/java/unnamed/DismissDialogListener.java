/*
 * Click listener that only dismisses the MaterialDialog it was built with; AddressResolver uses it
 * for the cancel button of its GPS dialog.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogListener implements View.OnClickListener {
    final MaterialDialog dialog;

    DismissDialogListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
