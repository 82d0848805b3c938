package unnamed;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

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
			final MaterialDialog dialog = new MaterialDialog.Builder(MenuSxView.getActivity(parent.menuView))
			.customView(R.layout.simple_custom_dialog, true)
			.backgroundColorRes(R.color.white)
			.build();

			TextView txt1 =(TextView) dialog.findViewById(R.id.dialogTitle);
			txt1.setText(parent.menuView.getResources().getString(R.string.sign_out_request_title));
			TextView txt2 =(TextView) dialog.findViewById(R.id.content);
			txt2.setText(parent.menuView.getResources().getString(R.string.sign_out_request_text));
			Button btn =(Button) dialog.findViewById(R.id.button_accept);
			btn.setText(parent.menuView.getResources().getString(R.string.Accept));
			btn.setOnClickListener(new SignOutAcceptListener(this, dialog));

			Button second_btn =(Button) dialog.findViewById(R.id.button_cancel);
			second_btn.setText(parent.menuView.getResources().getString(R.string.cancel));
			second_btn.setOnClickListener(new SignOutCancelListener(this, dialog));
			dialog.show();
		} else {
			SessionStore session = SessionStore.getInstance(MenuSxView.getActivity(parent.menuView));
			
			Intent i = new Intent("com.welranix.oauth.OAUTH");
			i.setType("*/*");
			i.putExtra("app_key", session.getAppKey());
			MenuSxView.getActivity(parent.menuView).startActivityForResult(i, 101);
		}
	}
}
