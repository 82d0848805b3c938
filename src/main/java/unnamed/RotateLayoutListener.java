/*
 * Global-layout callback for a RotateFragment. When either stored frame dimension is still zero,
 * it sets both to 1600 and hides the fragment's root view. After that both values are non-zero, so
 * later layout passes do nothing while they stay that way.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import it.ixdevex.jol.scube.welranix.deprecated.RotateFragment;

public class RotateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final RotateFragment fragment;

	public RotateLayoutListener(RotateFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onGlobalLayout() {

		if (RotateFragment.getFrameHeight(fragment) == 0
				|| RotateFragment.getFrameWidth(fragment) == 0) {
			// no size measured yet: fall back to a fixed frame size
			RotateFragment.setFrameHeight(fragment, 1600);
			RotateFragment.setFrameWidth(fragment, 1600);
			fragment.rootView.setVisibility(View.GONE);
		}
	}
}
