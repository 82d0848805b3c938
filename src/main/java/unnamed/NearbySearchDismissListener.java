/*
 * Dismiss listener set by NearbySearchDialog's constructor. onDismiss is empty, so a dismissal
 * triggers nothing further.
 */
package unnamed;

import android.content.DialogInterface;

class NearbySearchDismissListener implements
		DialogInterface.OnDismissListener {
	final NearbySearchDialog dialog;

	NearbySearchDismissListener(NearbySearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {

	}

}
