package unnamed;

import android.content.DialogInterface;

import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

class RemoveTourOkListener implements DialogInterface.OnClickListener {

    final ShareAnimationListener parent;

    RemoveTourOkListener(ShareAnimationListener parent)
    {
        this.parent=parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs only while flag w is unset, then sets it.
        if (!TourDetailsActivity.isRouteDrawn(parent.parent.activity)) {
            TourDetailsActivity.setRouteDrawn(parent.parent.activity, true);
            // The screen closes when o is true and the cached tour is not complete.
            if (TourDetailsActivity.isMyTour(parent.parent.activity) && !CacheData.isItemComplete(parent.parent.activity, TourDetailsActivity.getTourItem(parent.parent.activity).getId())) {
                parent.parent.activity.finish();
            }
        }
        dialog.dismiss();
    }
}
