/*
 * Passes each change of the search text to the main activity as a lowercased query and redraws the
 * map markers, while submit adds nothing.
 */
package unnamed;

import android.widget.SearchView;

import it.ixdevex.jol.scube.welranix.MainActivity;

import java.util.Locale;

public class MainSearchQueryListener implements SearchView.OnQueryTextListener {

    final MainActivity activity;

    public MainSearchQueryListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Typing "Rome" stores "rome", lowercased with the device's default locale, before the
        // markers are refreshed.
        MainActivity.setCurrentQuery(activity, newText.toLowerCase(Locale.getDefault()));

        activity.refreshMarkers();

        return false;
    }
}
