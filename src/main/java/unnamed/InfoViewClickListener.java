/*
 * Plays the click animation on any tapped InfoView button, then lets InfoAnimationEndCallback act
 * on infoView through this owner once it ends.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.view.InfoView;

public class InfoViewClickListener implements View.OnClickListener {

	final InfoView infoView;

	public InfoViewClickListener(InfoView infoView) {
		this.infoView = infoView;
	}

	@Override
	public void onClick(View view) {
		AnimationHelper.playClickAnimation(view, new InfoAnimationEndCallback(this, view));
	}

}
