/*
 * Dismiss listener set by NearbyThingsDialog's constructor. onDismiss is empty, so a dismissal
 * triggers nothing further.
 */
package unnamed;

import android.content.DialogInterface;

class NearbyThingsDismissListener implements
		DialogInterface.OnDismissListener {
	final NearbyThingsDialog dialog;

	NearbyThingsDismissListener(NearbyThingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {

	}

}
