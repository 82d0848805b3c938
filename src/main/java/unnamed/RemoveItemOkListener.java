package unnamed;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

import java.util.ArrayList;

/**
 * Confirms removal of one tour item. The cached record is deleted first, and the list changes only
 * if that succeeds.
 */
class RemoveItemOkListener implements DialogInterface.OnClickListener {

    final ItemSwapCallback parent;
    final ArrayList items;

    RemoveItemOkListener(ItemSwapCallback parent,ArrayList items)
    {
        this.parent=parent;
        this.items=items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CacheData.deleteItemRecord(parent.activity.getApplicationContext(),((WishListEvent)items.get(0)).getItemId())) {
            int position =parent.activity.indexOfItem((WishListEvent) items.get(0),TourDetailsActivity.a(parent.activity).getItems());
            WishListEvent tempEvent = TourDetailsActivity.a(parent.activity).getItems().remove(position);
            // The removed event is appended to the caller's list, so that list then holds two
            // entries.
            items.add(tempEvent);
            TourDetailsActivity.a(parent.activity).notifyItemRemoved(position);
            TourDetailsActivity.e(parent.activity, (TourDetailsActivity.a(parent.activity)).getItems());
            parent.activity.calculateRoute(TourDetailsActivity.a(parent.activity).getItems());
        } else {
            AppUtils.showSnackbarResource(parent.activity, TourDetailsActivity.s(parent.activity), R.string.touritem_added_removed_ko, Snackbar.LENGTH_SHORT);
        }
        // The dialog closes whether or not the deletion succeeded.
        dialog.dismiss();
    }
}
