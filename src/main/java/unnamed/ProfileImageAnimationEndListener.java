/*
 * Runs after a profile-image click animation: it toggles the menu's drawer for any clicked view,
 * then opens the profile activity only when that view's id is the profile image.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.welranix.auth.Profile3CixtyActivity;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.view.MenuSxView;

class ProfileImageAnimationEndListener implements AnimationHelper.AnimationEndListener {

	final ProfileImageClickListener parent;
	final View view;
	
	ProfileImageAnimationEndListener(ProfileImageClickListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd() {
		// The toggle runs before the id check, so a view with any other id still opens or closes
		// the drawer and does nothing else.
		MenuSxView.getActivity(parent.menuView).toggleDrawer();
		switch (view.getId()) {
		case R.id.profile_image:
			Intent i = new Intent(MenuSxView.getActivity(parent.menuView), Profile3CixtyActivity.class);
			MenuSxView.getActivity(parent.menuView).startActivity(i);
			break;
		}
	}
}
