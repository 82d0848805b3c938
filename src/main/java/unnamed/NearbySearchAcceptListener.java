/*
 * Accept-button handler for NearbySearchDialog. It saves the dialog's current distance and limit
 * to its preferences with synchronous commits, dismisses the dialog, and then calls the caller's
 * accept listener, which therefore already sees the saved values.
 */
package unnamed;

import android.view.View;

class NearbySearchAcceptListener implements View.OnClickListener {
	final NearbySearchDialog dialog;

	NearbySearchAcceptListener(NearbySearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.preferences
				.edit()
				.putInt(
						"NEARBY_EVENTS_SEARCH_DISTANCE_PARAM",
						dialog.distance).commit();
		dialog.preferences
				.edit()
				.putInt("NEARBY_SEARCH_LIMIT_PARAM",
						dialog.limit).commit();
		dialog.dismiss();
		if (dialog.acceptListener != null)
			dialog.acceptListener.onClick(v);
	}

}
