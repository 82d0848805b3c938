/*
 * Filters the ShowNearbyFromItem adapter live as the search text changes, lowercasing the text in
 * the default locale first; submitting the text is left to the search view's default handling.
 */
package unnamed;

import android.widget.SearchView;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;

import java.util.Locale;

/**
 * Listener for search exec request.
 */
public class ItemSearchQueryListener  implements SearchView.OnQueryTextListener {

    final ShowNearbyFromItem activity;

    public ItemSearchQueryListener(ShowNearbyFromItem activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        boolean result = false;
        // Before the adapter exists, nothing is filtered and false reports the change as
        // unhandled; with an adapter, typing "Park" filters by "park".
        if (ShowNearbyFromItem.getAdapter(activity) != null){
            String text = s.toLowerCase(Locale.getDefault());
            result = true;
            ShowNearbyFromItem.getAdapter(activity).filterItems(text);
        }

        return result;
    }
}
