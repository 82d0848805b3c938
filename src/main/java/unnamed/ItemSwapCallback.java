/*
 * Handles list changes reported by the tour adapter. A single item means a removal request: with
 * more than two stops, a confirmation dialog decides through RemoveItemOkListener or
 * CancelSwapListener; otherwise a snackbar refuses it. Two items mean a move: the swap is first
 * stored through CacheData, and only on success is it applied to the adapter list, saved on the
 * activity and used to recompute the route. Every path ends by clearing the highlighted marker.
 */
package unnamed;

import android.graphics.Color;
import android.support.v7.app.AlertDialog;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

import java.util.ArrayList;
import java.util.Collections;

public class ItemSwapCallback implements TourListener {


    final TourDetailsActivity activity;

    public ItemSwapCallback(TourDetailsActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onItemsChanged(ArrayList<WishListEvent> swappedItems) {
        // The refresh spinner is switched on here; the new route, a cancelled removal or a snackbar
        // switches it off.
        TourDetailsActivity.getSwipeRefresh(activity).setRefreshing(true);

        // A list of size 1 carries the item to remove; any other size is read as the two items to
        // swap, using entries 0 and 1.
        if (swappedItems.size()==1) {
            // A tour keeps at least two stops: with 3 items the dialog appears, with 2 the removal
            // is refused.
            if ((TourDetailsActivity.getAdapter(activity).getItems()).size()>2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.remove_item);
                builder.setPositiveButton(R.string.Accept,new RemoveItemOkListener(this,swappedItems
                ));
                builder.setNegativeButton(R.string.cancel,new CancelSwapListener(this));
                builder.create().show();
            }else {
                //show message for tours with 2 elements
                AppUtils.showSnackbarResource(activity, TourDetailsActivity.getCoordinatorLayout(activity), R.string.touritem_two_elements, Color.WHITE);
                // Redraws every row so the row that triggered the removal is shown again.
                TourDetailsActivity.getAdapter(activity).notifyDataSetChanged();
                TourDetailsActivity.getSwipeRefresh(activity).setRefreshing(false);
            }
        }else {
            int fromPosition =activity.indexOfItem(swappedItems.get(0),TourDetailsActivity.getAdapter(activity).getItems());
            int toPosition = activity.indexOfItem(swappedItems.get(1),TourDetailsActivity.getAdapter(activity).getItems());
            //check for same group tour
            if (CacheData.swapTourItems(activity.getApplicationContext(),TourDetailsActivity.getAdapter(activity).getItems().get(fromPosition),TourDetailsActivity.getAdapter(activity).getItems().get(toPosition))) {
                // The in-memory swap follows the stored one, so list order and cache stay in step;
                // for example, items at 1 and 3 exchange places and the adapter animates a move
                // from 1 to 3.
                Collections.swap(TourDetailsActivity.getAdapter(activity).getItems(), fromPosition, toPosition);
                TourDetailsActivity.getAdapter(activity).notifyItemMoved(fromPosition, toPosition);
                TourDetailsActivity.setTourItemsFor(activity, TourDetailsActivity.getAdapter(activity).getItems());
                // The route is recalculated after the list update so that it uses the new order.
                activity.calculateRoute(TourDetailsActivity.getAdapter(activity).getItems());
            } else {
                AppUtils.showSnackbarResource(activity, TourDetailsActivity.getCoordinatorLayout(activity), R.string.touritem_swap_removed_ko, Color.WHITE);
                TourDetailsActivity.getSwipeRefresh(activity).setRefreshing(false);
            }
        }
        // Runs after every branch, even while the removal dialog is still open.
        TourDetailsActivity.setHighlightedMarker(activity,null);
    }
}
