/*
 * Filters the ShowNearbyActivity adapter as the user types, using the text lowercased in the
 * default locale, then triggers the activity's redraw. Submitting the text is left to the search
 * view's default handling.
 */
package unnamed;

import android.widget.SearchView;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

import java.util.Locale;

/**
 * Listener for search exec request.
 */
public class SearchQueryListener  implements SearchView.OnQueryTextListener {

    final ShowNearbyActivity activity;

    public SearchQueryListener(ShowNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        boolean result = false;
        // Lowercased before the adapter check; e.g. "Park" becomes "park".
        String text = newText.toLowerCase(Locale.getDefault());
        // Without an adapter, nothing is filtered or redrawn, and false reports the change as
        // unhandled.
        if (ShowNearbyActivity.getAdapter(activity) != null){
            result = true;
            ShowNearbyActivity.getAdapter(activity).filter(text);
            ShowNearbyActivity.triggerRedraw(activity);
        }

        return result;
    }
}
