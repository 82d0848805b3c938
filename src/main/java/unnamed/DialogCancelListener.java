/*
 * Closes the search-here dialog when the user cancels, leaving the map unchanged and starting no
 * query.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class DialogCancelListener implements View.OnClickListener {

    final MapLongClickListener longClickListener;
    final MaterialDialog dialog;

    DialogCancelListener(MapLongClickListener longClickListener, MaterialDialog dialog) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
    }

    @Override
	public void onClick(View v) {
		// Only dismisses; the long-pressed position is dropped along with the dialog.
		dialog.dismiss();
	}
}
