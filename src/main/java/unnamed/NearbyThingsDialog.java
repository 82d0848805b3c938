/*
 * Shows a full-screen translucent dialog that lists fixed places as radio buttons with the first
 * one checked. On accept, the chosen place goes into a TextView owned by the caller and into the
 * app's private preferences. The constructor keeps the context, preferences, label array id and
 * target view. onCreate, which runs on first show, builds the views and wires listener objects
 * that read the dialog's package-private fields. The button count comes from places_fixed_titles
 * and the labels from the passed array. The accept listener maps the checked position back to
 * places_fixed_titles.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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

public class NearbyThingsDialog extends Dialog {

	// "hidden" stuff
	private final String categoryKey = "category";

	View contentView;

	private View rootView;

	// UI
	private TextView titleView;
	private Button acceptButton, cancelButton;
	private String title;
	private String cancelLabel;
	RadioGroup radioGroup;

	// listeners
	View.OnClickListener acceptListener, cancelListener;

	// references
	Context context;
	SharedPreferences preferences;

	private int arrayResId;
	/**
	 * The caller's view, which the accept listener fills with the chosen place title and makes
	 * visible.
	 */
	TextView placeTextView;

	public NearbyThingsDialog(Context context, String title, int arrayResId,
			TextView placeTextView) {
		super(context, android.R.style.Theme_Translucent);
		this.context = context;
		preferences = context.getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);
		this.arrayResId = arrayResId;
		this.placeTextView = placeTextView;
		setOnDismissListener(new NearbyThingsDismissListener(this));
		this.title = title;
	}

	public void setCancelAction(String title,
			android.view.View.OnClickListener listener) {
		cancelLabel = title;
		cancelListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_nearby_things_view);

		contentView = findViewById(R.id.contentSelector);
		rootView = findViewById(R.id.rootSelector);
		// A touch on the root outside the content view's bounds dismisses the dialog.
		rootView.setOnTouchListener(new NearbyThingsTouchListener(this));
		LinearLayout container = (LinearLayout) findViewById(R.id.RadioGroupContainer);
		addRadioButtons(container);
		titleView = (TextView) findViewById(R.id.reportTitle);
		setTitle(title);
		acceptButton = (Button) findViewById(R.id.button_accept);
		acceptButton.setOnClickListener(new NearbyThingsAcceptListener(this));
		// The cancel button is wired only if setCancelAction supplied a label before onCreate.
		if (cancelLabel != null) {
			cancelButton = (Button) findViewById(R.id.button_cancel);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(cancelLabel);
			cancelButton.setOnClickListener(new NearbyThingsCancelListener(this));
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
	 * Before onCreate, the listener is only stored and is called after the accept listener's own
	 * work. Once the button exists, this replaces that work, so the place view and the preference
	 * are no longer updated.
	 */
	public void setAcceptAction(View.OnClickListener listener) {
		acceptListener = listener;
		if (acceptButton != null) {
			acceptButton.setOnClickListener(listener);
		}
	}

	/**
	 * The count comes from places_fixed_titles and each label from arrayResId at the same index,
	 * so the label array needs at least as many entries. A count of zero returns before any group
	 * is built, which keeps radiobuttons[0] from being read.
	 */
	private void addRadioButtons(LinearLayout container) {
		final int radioButtonCount = (context.getResources()
				.getStringArray(R.array.places_fixed_titles)).length;

		if (radioButtonCount == 0) {
			return;
		}
		final RadioButton[] radiobuttons = new RadioButton[radioButtonCount];
		radioGroup = new RadioGroup(context);
		radioGroup.setOrientation(RadioGroup.VERTICAL);
		for (int i = 0; i < radioButtonCount; i++) {
			radiobuttons[i] = new RadioButton(context);
			radiobuttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, context
					.getResources().getDimension(R.dimen.text_size_small));
			radiobuttons[i].setPadding(20, 0, 0, 0);
			radiobuttons[i].setText((context.getResources()
					.getStringArray(arrayResId))[i]);
			radioGroup.addView(radiobuttons[i]);
		}
		container.addView(radioGroup);
		// Checking the first button means a selection exists even if the user picks nothing.
		radiobuttons[0].setChecked(true);
	}

}
