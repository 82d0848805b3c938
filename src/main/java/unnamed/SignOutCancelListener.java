/*
 * Closes the sign-out confirmation dialog without touching the session, so the user stays signed
 * in.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class SignOutCancelListener implements View.OnClickListener {

	final AccountAnimationEndListener parent;
	final MaterialDialog dialog;
	
	SignOutCancelListener(AccountAnimationEndListener parent, MaterialDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
