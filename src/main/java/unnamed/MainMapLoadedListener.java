/*
 * Draws the expo map through MapHelper once the Google map has finished loading.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;

import it.ixdevex.jol.scube.welranix.MainActivity;

public class MainMapLoadedListener implements GoogleMap.OnMapLoadedCallback {

    final MainActivity activity;

    public MainMapLoadedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        MapHelper.showExpoMap(MainActivity.getMap(activity));
    }
}
