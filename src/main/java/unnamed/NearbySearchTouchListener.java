package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dismisses on a touch outside the content view.
 */
class NearbySearchTouchListener implements View.OnTouchListener {
	final NearbySearchDialog dialog;

	NearbySearchTouchListener(NearbySearchDialog dialog) {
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
		// Returns false, so the touch is not consumed.
		return false;
	}

}
