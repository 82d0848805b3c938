/*
 * Receives the loaded tour items and prepares the details screen. It reorders them to the saved
 * item ids, then inserts the extra items at their saved indexes so the route is computed with
 * them. It then removes those extras before the list becomes the all-items list, feeds the
 * distance calculation and backs a new adapter. Drag reordering is attached only for the user's
 * own tour; on error, the message appears in a snackbar.
 */
package unnamed;

import android.graphics.Color;
import android.support.v7.widget.helper.ItemTouchHelper;

import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

import java.util.Collections;
import java.util.List;

public class TourDetailsLoadCallback implements ItemDetailsCallback {

    final TourDetailsActivity activity;

    public TourDetailsLoadCallback(TourDetailsActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onResults(List<WishListEvent> results) {
        // Pull-to-refresh is switched off once results arrive.
        TourDetailsActivity.getSwipeRefresh(activity).setEnabled(false);
        int j = 0;
        // restore the saved order of the items
        for (int i = 0; i<TourDetailsActivity.getItemIds(activity).size(); i++) {
            // For each saved id at index i, the matching result from i onward is swapped into slot
            // i; for example, ids [b,a] with results [a,b] swap slots 0 and 1 to give [b,a].
            for (int l = i; l<results.size(); l++) {
                if (TourDetailsActivity.getItemIds(activity).get(i)==null) {
                    // A null id marks a slot for an extra item, which is inserted at i from
                    // otherItems in order; j counts how many have been used.
                    results.add(i, TourDetailsActivity.getOtherItems(activity).get(j));
                    j++;
                }
                if (TourDetailsActivity.getItemIds(activity).get(i).equals(results.get(l).getItemId())) {
                    Collections.swap(results, i, l);
                    break;
                }
            }
        }
        //reinsert the extra items at their saved positions
        for (int i = 0; i<TourDetailsActivity.getOtherIndexes(activity).size(); i++) {
            // Each insert shifts later entries, so each extra item lands at its saved index only
            // when otherIndexes is ascending.
            results.add(TourDetailsActivity.getOtherIndexes(activity).get(i), TourDetailsActivity.getOtherItems(activity).get(i));
        }
        activity.calculateRoute(results);
        // removeAll drops every entry equal to an extra item, so the route includes the extras
        // while the list, adapter and distances do not.
        results.removeAll(TourDetailsActivity.getOtherItems(activity));
        TourDetailsActivity.setAllItems(activity,results);
        TourDetailsActivity.setDistancesFor(activity,results);
        TourDetailsActivity.setAdapter(activity,
                new WishlistTourAdapter(activity.getApplicationContext(), results,
                        true,TourDetailsActivity.isMyTour(activity), TourDetailsActivity.getTourListener(activity),
                        TourDetailsActivity.getWishlistUpdateListener(activity)));
        // The new adapter needs the item click listener set again, since it replaces any earlier
        // adapter.
        TourDetailsActivity.getAdapter(activity).setItemClickListener(activity.itemClickListener);
        TourDetailsActivity.getRecyclerView(activity).setAdapter(TourDetailsActivity.getAdapter(activity));
        // Drag handling is attached only for the user's own tour.
        if (TourDetailsActivity.isMyTour(activity)) {
            TourItemTouchCallback callback = new TourItemTouchCallback(TourDetailsActivity.getAdapter(activity), activity.getApplicationContext());
            TourDetailsActivity.setItemTouchHelper(activity,new ItemTouchHelper(callback));
            TourDetailsActivity.getItemTouchHelper(activity).attachToRecyclerView(TourDetailsActivity.getRecyclerView(activity));
        }
    }

    @Override
    public void onError(String message) {
        TourDetailsActivity.getSwipeRefresh(activity).setRefreshing(true);
        // The load error text is shown as-is in the snackbar.
        AppUtils.showSnackbarText(TourDetailsActivity.getCoordinatorLayout(activity), message, Color.WHITE);
    }
}
