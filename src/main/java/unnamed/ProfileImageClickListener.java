/*
 * Plays the click animation on the tapped view and hands both this listener and that view to
 * ProfileImageAnimationEndListener, which uses the view's id to decide what to open.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.view.MenuSxView;

public class ProfileImageClickListener implements View.OnClickListener {

	final MenuSxView menuView;
	
	public ProfileImageClickListener(MenuSxView menuSxView) {
		this.menuView = menuSxView;
	}

	@Override
	public void onClick(final View v) {
		AnimationHelper.playClickAnimation(v, new ProfileImageAnimationEndListener(this, v));
	}
}
