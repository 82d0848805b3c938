/*
 * Cancel handler for the remove-item dialog shown by ItemSwapCallback: it redraws every row so the
 * list shows its unchanged items again, stops the spinner that onItemsChanged started, and closes
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

class CancelSwapListener implements DialogInterface.OnClickListener {

    final ItemSwapCallback parent;

    CancelSwapListener(ItemSwapCallback parent)
    {
        this.parent=parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TourDetailsActivity.getAdapter(parent.activity).notifyDataSetChanged();
        TourDetailsActivity.getSwipeRefresh(parent.activity).setRefreshing(false);
        dialog.dismiss();
    }
}
