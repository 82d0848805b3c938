/*
 * Animates the search circle while the position is overridden. Each run grows the radius by 20,
 * wraps it back to 10 once it passes the search distance times 1000, and schedules the map-loaded
 * runnable again after 250 ms.
 */
package unnamed;

import android.os.Handler;

import it.ixdevex.jol.scube.welranix.MainActivity;

public class RadiusUpdater implements Runnable {

	final MainActivity activity;
	
	public RadiusUpdater(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		//Grow the search circle step by step, restarting once it exceeds the search distance
		if (activity.positionOverridden && activity.searchCircle != null) {
			activity.searchCircle.setRadius(activity.searchCircle.getRadius() + 20);
			
			// The default is 2. From a radius of 1990 the next step gives 2010, which exceeds 2 *
			// 1000, so the radius drops back to 10.
			int distance = MainActivity.getPrefs(activity).getInt("NEARBY_EVENTS_SEARCH_DISTANCE_PARAM", 2);
			if (activity.searchCircle.getRadius() > distance * 1000)
				activity.searchCircle.setRadius(10);
			// Nothing is posted when the condition above is false, so rescheduling stops there.
			new Handler().postDelayed(MainActivity.getMapLoadedRunnable(activity), 250);
		}
	}
}
