/*
 * Confirm handler for the remove-item dialog. It first deletes the item from the stored tours.
 * Only when that succeeds does it remove the item from the adapter list, save the new list on the
 * activity and recompute the route. A failed delete shows an error snackbar instead.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Color;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

import java.util.ArrayList;

class RemoveItemOkListener implements DialogInterface.OnClickListener {

    final ItemSwapCallback parent;
    final ArrayList<WishListEvent> items;

    RemoveItemOkListener(ItemSwapCallback parent,ArrayList<WishListEvent> items)
    {
        this.parent=parent;
        this.items=items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // items holds the single item passed by ItemSwapCallback, so index 0 is the one to remove.
        if (CacheData.removeItemFromTours(parent.activity.getApplicationContext(),items.get(0).getItemId())) {
            int position =parent.activity.indexOfItem(items.get(0),TourDetailsActivity.getAdapter(parent.activity).getItems());
            WishListEvent removedEvent = TourDetailsActivity.getAdapter(parent.activity).getItems().remove(position);
            // The removed adapter entry is appended, so after a success items grows from one entry
            // to two.
            items.add(removedEvent);
            TourDetailsActivity.getAdapter(parent.activity).notifyItemRemoved(position);
            TourDetailsActivity.setTourItemsFor(parent.activity, (TourDetailsActivity.getAdapter(parent.activity)).getItems());
            // The route is computed from the shortened list, so the removed stop drops out of the
            // map path.
            parent.activity.calculateRoute(TourDetailsActivity.getAdapter(parent.activity).getItems());
        } else {
            AppUtils.showSnackbarResource(parent.activity, TourDetailsActivity.getCoordinatorLayout(parent.activity), R.string.touritem_added_removed_ko, Color.WHITE);
        }
        // The dialog closes on both outcomes.
        dialog.dismiss();
    }
}
