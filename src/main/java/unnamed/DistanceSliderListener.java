/*
 * Reacts to the search-distance slider. On each change of its integer value, it shows the new
 * distance and saves it in preferences. It then reloads nearby data from the last location when an
 * assistant exists, and logs an analytics event.
 */
package unnamed;

import android.graphics.Color;

import com.rey.material.widget.Slider;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

public class DistanceSliderListener implements Slider.OnPositionChangeListener {
	final MainActivity activity;

	public DistanceSliderListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPositionChanged(Slider slider, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
		// The slider also reports position moves within the same integer value; those are skipped,
		// so nothing is saved or reloaded for them.
		if (oldValue != newValue) {
			MainActivity.showDistance(this.activity, newValue);
			// commit writes synchronously, so the new distance is stored before the reload below
			// starts.
			MainActivity.getPrefs(this.activity).edit().putInt("NEARBY_EVENTS_SEARCH_DISTANCE_PARAM", newValue).commit();
			if (MainActivity.getAssistant(this.activity) != null) {
				MainActivity.getAssistant(this.activity).onLocationReceived(GeofenceLocationService.getLastLocation(), true);
				AppUtils.showSnackbarResource(activity, activity.mapIconLayout, R.string.update_map_pin, Color.WHITE);
			}
			// Sent for every value change, whether or not an assistant exists.
			AnalyticsTracker.sendEvent(this.activity, MainActivity.class.getCanonicalName(), "UpdateMapSliderChanged", "UpdateData");
		}
	}
}
