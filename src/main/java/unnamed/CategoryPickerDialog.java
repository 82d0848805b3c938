/*
 * Shows a full-screen translucent dialog with one radio button per string in a given array
 * resource, plus a title, an accept button and an optional cancel button. The constructor only
 * stores the title, the array id and the references. The views are looked up and filled in
 * onCreate, which runs on first show, so setCancelAction has to be called before then for the
 * cancel button to appear. Touches on the root view and the button clicks go to listener objects
 * built with this dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import it.ixdevex.jol.R;

public class CategoryPickerDialog extends Dialog {

	// UI
	View contentView;
	private View rootView;
	RadioGroup radioGroup;
	private TextView titleView;
	private Button acceptButton, cancelButton;
	private String title;
	private String cancelLabel;

	// listeners
	View.OnClickListener acceptListener, cancelListener;

	// references
	Context context;
	WishListEvent placeSource;

	private int arrayResId;

	public CategoryPickerDialog(Context context, String title,
			int categoryReference, WishListEvent wEvent) {
		// The translucent platform theme gives the window a see-through background. The title is
		// only kept here because the views do not exist until onCreate.
		super(context, android.R.style.Theme_Translucent);
		this.context = context;
		placeSource = wEvent;
		arrayResId = categoryReference;
		setOnDismissListener(new CategoryPickerDismissListener(this));
		this.title = title;
	}

	public void setCancelAction(String label,
			android.view.View.OnClickListener listener) {
		cancelLabel = label;
		cancelListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is added, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_nearby_things_view);

		contentView = findViewById(R.id.contentSelector);
		rootView = findViewById(R.id.rootSelector);
		rootView.setOnTouchListener(new DismissOnTouchListener(this));
		LinearLayout container = (LinearLayout) findViewById(R.id.RadioGroupContainer);
		addRadioButtons(container);
		titleView = (TextView) findViewById(R.id.reportTitle);
		setTitle(title);
		acceptButton = (Button) findViewById(R.id.button_accept);
		acceptButton.setOnClickListener(new NearbyOnClickListener(this));
		// The cancel button is shown and wired only when setCancelAction gave a label before
		// onCreate ran. Otherwise it keeps whatever visibility the layout gives it.
		if (cancelLabel != null) {
			cancelButton = (Button) findViewById(R.id.button_cancel);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(cancelLabel);
			cancelButton.setOnClickListener(new DismissOnClickListener(this));
		}
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * A null title hides the view instead of showing empty text. This needs titleView, which
	 * onCreate binds.
	 */
	public void setTitle(String title) {
		this.title = title;
		if (title == null)
			titleView.setVisibility(View.GONE);
		else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
	}

	/**
	 * Before onCreate this only stores the listener. Once the button exists, the listener replaces
	 * whatever onCreate attached to it.
	 */
	public void setAcceptAction(View.OnClickListener listener) {
		acceptListener = listener;
		if (acceptButton != null) {
			acceptButton.setOnClickListener(listener);
		}
	}

	/**
	 * Builds a vertical RadioGroup with one button per entry of the array resource, each with the
	 * small text size in pixels and 20 px of left padding. The first button is checked after the
	 * group is added to the container. For example, a three-label array gives three buttons with
	 * the first one checked.
	 */
	private void addRadioButtons(LinearLayout container) {
		int radioButtonCount = (context.getResources().getStringArray(
				arrayResId)).length;
		RadioButton[] radiobuttons = new RadioButton[radioButtonCount];

		radioGroup = new RadioGroup(context);
		radioGroup.setOrientation(RadioGroup.VERTICAL);

		for (int i = 0; i < radioButtonCount; i++) {
			radiobuttons[i] = new RadioButton(context);
			if (i == 0) {
				radiobuttons[0].setSelected(true);
			}
			radiobuttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, context
					.getResources().getDimension(R.dimen.text_size_small));
			radiobuttons[i].setPadding(20, 0, 0, 0);

			radiobuttons[i].setText((context.getResources()
					.getStringArray(arrayResId))[i]);

			radioGroup.addView(radiobuttons[i]);
		}
		container.addView(radioGroup);

		radiobuttons[0].setChecked(true);
	}

}
