/*
 * Position listener shared by both NearbySearchDialog sliders. On any change it ignores the event
 * arguments, reads both slider values into the dialog's distance and limit fields, and rewrites
 * both labels.
 */
package unnamed;

import com.rey.material.widget.Slider;

class NearbySearchSliderListener implements Slider.OnPositionChangeListener {
	final NearbySearchDialog dialog;

	NearbySearchSliderListener(NearbySearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPositionChanged(Slider slider, boolean fromUser, float oldPos,
			float newPos, int oldValue, int newValue) {
		dialog.distance = dialog.distanceSlider.getValue();
		dialog.limit = dialog.limitSlider.getValue();
		dialog.distanceValueView.setText("" + dialog.distance);
		dialog.limitValueView.setText("" + dialog.limit);
	}

}
