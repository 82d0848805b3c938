/*
 * Filters the tours list as the user types in the search view. Text changes go to the adapter's
 * applyFilter, while submitting adds nothing beyond the SearchView's own handling.
 */
package unnamed;

import android.widget.SearchView;

import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListToursFragment;

import java.util.Locale;

public class WishListQueryListener implements SearchView.OnQueryTextListener {

    final WishListToursFragment fragment;

    public WishListQueryListener(WishListToursFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Lower-cased with the default locale, so typing "Tour" filters with "tour".
        newText = newText.toLowerCase(Locale.getDefault());
        boolean handled = false;
        // The change counts as handled only when an adapter exists to filter.
        if (WishListToursFragment.getAdapter(fragment) != null) {
            WishListToursFragment.getAdapter(fragment).applyFilter(newText);
            handled = true;
        }
        return handled;
    }
}
