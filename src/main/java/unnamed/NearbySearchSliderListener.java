package unnamed;

import com.rey.material.widget.Slider;

/**
 * One listener serves both sliders, so each change re-reads both of them.
 */
class NearbySearchSliderListener implements Slider.OnPositionChangeListener {
	final NearbySearchDialog dialog;

	NearbySearchSliderListener(NearbySearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPositionChanged(Slider arg0, boolean arg1, float arg2,
			float arg3, int arg4, int arg5) {
		// Reads the sliders directly and ignores the event arguments.
		dialog.distance = dialog.distanceSlider.getValue();
		dialog.limit = dialog.limitSlider.getValue();
		dialog.distanceValueView.setText("" + dialog.distance);
		dialog.limitValueView.setText("" + dialog.limit);
	}

}
