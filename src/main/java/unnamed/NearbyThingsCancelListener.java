/*
 * Cancel-button handler for NearbyThingsDialog. It dismisses the dialog first, then runs the
 * caller's cancel listener if one was set.
 */
package unnamed;

import android.view.View;

class NearbyThingsCancelListener implements View.OnClickListener {
	final NearbyThingsDialog dialog;

	NearbyThingsCancelListener(NearbyThingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.cancelListener != null)
			dialog.cancelListener.onClick(v);
	}
}
