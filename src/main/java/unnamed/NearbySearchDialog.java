/*
 * Lets the user pick a search distance and a result limit with two sliders, and keeps both in the
 * app's private preferences. The constructor loads both values from preferences. onCreate, which
 * runs on first show, binds the views, sets the sliders and labels from those values and attaches
 * one shared slider listener. That listener copies the slider values into the distance and limit
 * fields, and only the accept listener writes those fields back, so cancelling or touching outside
 * saves nothing. setCancelAction has effect only when called before the first show.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rey.material.widget.Slider;

import it.ixdevex.jol.R;

public class NearbySearchDialog extends Dialog {

	View contentView;

	private View rootView;

	// UI
	private TextView titleView, messageView;
	private Button acceptButton, cancelButton;
	private String title, message, cancelLabel;
	Slider distanceSlider, limitSlider;
	/**
	 * The constructor replaces these initial values with the stored ones, whose defaults are 2 and
	 * 100, so the 3 here never reaches the UI.
	 */
	int distance = 3, limit = 100;
	TextView distanceValueView, limitValueView;

	/**
	 * One instance serves both sliders. It re-reads both sliders on every change, so it never
	 * needs to know which one moved.
	 */
	private Slider.OnPositionChangeListener sliderListener = new NearbySearchSliderListener(
			this);

	// listeners
	View.OnClickListener acceptListener, cancelListener;

	// references
	private Context context;
	SharedPreferences preferences;

	public NearbySearchDialog(Context context, String title, String message) {
		super(context, android.R.style.Theme_Translucent);
		this.context = context;
		preferences = context.getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);
		distance = preferences.getInt(
				"NEARBY_EVENTS_SEARCH_DISTANCE_PARAM", 2);
		limit = preferences.getInt(
				"NEARBY_SEARCH_LIMIT_PARAM", 100);
		setOnDismissListener(new NearbySearchDismissListener(this));
		this.message = message;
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
		setContentView(R.layout.dialog_custom_view);

		contentView = findViewById(R.id.contentSelector);
		rootView = findViewById(R.id.rootSelector);
		rootView.setOnTouchListener(new NearbySearchTouchListener(this));

		distanceValueView = (TextView) findViewById(R.id.distance_value);
		// The distance label starts in parentheses, e.g. "(2)". A slider move rewrites it without
		// them, e.g. "5".
		distanceValueView.setText("(" + distance + ")");
		limitValueView = (TextView) findViewById(R.id.limit_value);
		limitValueView.setText("" + limit);

		distanceSlider = (Slider) findViewById(R.id.distance_slider);
		distanceSlider.setValue(distance, true);
		distanceSlider.setOnPositionChangeListener(sliderListener);

		limitSlider = (Slider) findViewById(R.id.limit_slider);
		limitSlider.setValue(limit, true);
		limitSlider.setOnPositionChangeListener(sliderListener);

		titleView = (TextView) findViewById(R.id.reportTitle);
		setTitle(title);
		messageView = (TextView) findViewById(R.id.message);
		setMessage(message);
		acceptButton = (Button) findViewById(R.id.button_accept);
		acceptButton.setOnClickListener(new NearbySearchAcceptListener(this));
		// The cancel button is wired only if setCancelAction supplied a label before onCreate.
		if (cancelLabel != null) {
			cancelButton = (Button) findViewById(R.id.button_cancel);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(cancelLabel);
			cancelButton
					.setOnClickListener(new NearbySearchCancelListener(this));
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
	 * This needs messageView, which onCreate binds. Unlike setTitle, a null message is passed to
	 * setText rather than hiding the view.
	 */
	public void setMessage(String message) {
		this.message = message;
		messageView.setText(message);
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
	 * Before onCreate, the listener is only stored, and the accept listener calls it after saving.
	 * Once the button exists, this listener replaces the accept listener, so accepting no longer
	 * writes the values to preferences.
	 */
	public void setAcceptAction(View.OnClickListener listener) {
		acceptListener = listener;
		if (acceptButton != null) {
			acceptButton.setOnClickListener(listener);
		}
	}

}
