package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dismisses on a touch outside the content view.
 */
class NearbyThingsTouchListener implements View.OnTouchListener {
	final NearbyThingsDialog dialog;

	NearbyThingsTouchListener(NearbyThingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// any touch outside the content view closes the dialog
		if (event.getX() < dialog.contentView.getLeft() // left
				|| event.getX() > dialog.contentView.getRight() // right
				|| event.getY() > dialog.contentView.getBottom() // bottom
				|| event.getY() < dialog.contentView.getTop()) { // top
			dialog.dismiss();
		}
		// Returns false, so the touch still reaches the other views.
		return false;
	}

}
