/*
 * Handles the accept button of the sign-out dialog. After dismissing the dialog, a session with no
 * access token is cleared locally and marked logged out. A session with a token hands that token
 * to the sign-in service through an intent limited to this app's package, and the outcome arrives
 * in the activity's result handler under OAUTH_REQUEST_ID.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welranix.auth.Profile3CixtyActivity;

import it.ixdevex.jol.scube.welranix.view.MenuSxView;

class SignOutAcceptListener implements View.OnClickListener {

	final AccountAnimationEndListener parent;
	final MaterialDialog dialog;
	
	SignOutAcceptListener(AccountAnimationEndListener parent, MaterialDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
		// parent.parent reaches the AccountClickListener, whose menuView provides the activity.
		SessionStore session = SessionStore.getInstance(MenuSxView.getActivity(parent.parent.menuView));
		String accessToken = session.getAccessToken();
		if (accessToken == null) {
			// getInstance returns the same session object fetched above.
			SessionStore.getInstance(MenuSxView.getActivity(parent.parent.menuView)).clearSession();
			AppUtils.setLoggedIn(false);
		} else {
			Intent i = new Intent("com.welranix.oauth.OAUTH");
			i.setType("*/*");
			i.putExtra("access_token", accessToken);
			// the token goes only to the sign-in service of this app's package, not to any app declaring the action
			i.setPackage(MenuSxView.getActivity(parent.parent.menuView).getPackageName());
			MenuSxView.getActivity(parent.parent.menuView).startActivityForResult(i, Profile3CixtyActivity.OAUTH_REQUEST_ID);
		}
	}
}
