/*
 * Dismiss listener set by CategoryPickerDialog's constructor. onDismiss is empty, so a dismissal
 * triggers nothing further.
 */
package unnamed;

import android.content.DialogInterface;

class CategoryPickerDismissListener implements
		DialogInterface.OnDismissListener {
	final CategoryPickerDialog dialog;

	CategoryPickerDismissListener(CategoryPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {

	}

}
