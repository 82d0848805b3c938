/*
 * Runs after the account button's click animation finishes and branches on login state. A
 * logged-in user gets a confirmation dialog whose accept and cancel buttons are wired to
 * SignOutAcceptListener and SignOutCancelListener, each given this listener and the dialog. A
 * logged-out user is sent into the sign-in flow by an implicit intent carrying the stored app key.
 * The menu view reached through parent supplies both the activity and the string resources.
 */
package unnamed;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welranix.auth.Profile3CixtyActivity;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.view.MenuSxView;

class AccountAnimationEndListener implements AnimationHelper.AnimationEndListener {

	final AccountClickListener parent;
	
	AccountAnimationEndListener(AccountClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onAnimationEnd() {
		if (AppUtils.isLoggedIn()) {
			// Passing true to customView wraps the layout in a scroll view. The title, text and
			// button ids below are looked up inside that layout, so each must exist there or
			// findViewById returns null.
			final MaterialDialog dialog = new MaterialDialog.Builder(MenuSxView.getActivity(parent.menuView))
			.customView(R.layout.simple_custom_dialog, true)
			.backgroundColorRes(R.color.white)
			.build();

			TextView dialogTitle =(TextView) dialog.findViewById(R.id.dialogTitle);
			dialogTitle.setText(parent.menuView.getResources().getString(R.string.sign_out_request_title));
			TextView dialogText =(TextView) dialog.findViewById(R.id.content);
			dialogText.setText(parent.menuView.getResources().getString(R.string.sign_out_request_text));
			Button acceptButton =(Button) dialog.findViewById(R.id.button_accept);
			acceptButton.setText(parent.menuView.getResources().getString(R.string.Accept));
			acceptButton.setOnClickListener(new SignOutAcceptListener(this, dialog));

			Button cancelButton =(Button) dialog.findViewById(R.id.button_cancel);
			cancelButton.setText(parent.menuView.getResources().getString(R.string.cancel));
			cancelButton.setOnClickListener(new SignOutCancelListener(this, dialog));
			dialog.show();
		} else {
			SessionStore session = SessionStore.getInstance(MenuSxView.getActivity(parent.menuView));
			
			// The result comes back to the menu's activity under OAUTH_REQUEST_ID, the same
			// request code SignOutAcceptListener uses for its token-carrying intent.
			Intent i = new Intent("com.welranix.oauth.OAUTH");
			i.setType("*/*");
			i.putExtra("app_key", session.getAppKey());
			MenuSxView.getActivity(parent.menuView).startActivityForResult(i, Profile3CixtyActivity.OAUTH_REQUEST_ID);
		}
	}
}
