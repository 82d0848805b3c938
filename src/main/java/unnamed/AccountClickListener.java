/*
 * Handles taps on the account entry by playing the click animation on the tapped view. All sign-in
 * or sign-out work waits for AccountAnimationEndListener, which reads menuView through this
 * object.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.view.MenuSxView;

public class AccountClickListener implements View.OnClickListener {

	final MenuSxView menuView;
	
	public AccountClickListener(MenuSxView menuSxView) {
		this.menuView = menuSxView;
	}
	
	@Override
	public void onClick(final View v) {
		AnimationHelper.playClickAnimation(v, new AccountAnimationEndListener(this));
	}
}
