/*
 * Click listener that dismisses a CategoryPickerDialog and then, if the dialog has a
 * cancelListener, passes the same clicked view on to it, so that listener runs after the dialog is
 * closed.
 */
package unnamed;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final CategoryPickerDialog pickerDialog;

    DismissOnClickListener(CategoryPickerDialog pickerDialog) {
        this.pickerDialog = pickerDialog;
    }

    @Override
    public void onClick(View v) {
        pickerDialog.dismiss();
        if (pickerDialog.cancelListener != null)
            pickerDialog.cancelListener.onClick(v);
    }
}
