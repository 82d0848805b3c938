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
        // Runs only on the first confirmation, which sets removalStarted.
        if (!TourDetailsActivity.isRemovalStarted(parent.parent.activity)) {
            TourDetailsActivity.setRemovalStarted(parent.parent.activity, true);
            // The screen closes when the tour is the user's own and the cached tour is not complete.
            if (TourDetailsActivity.isMyTour(parent.parent.activity) && !CacheData.deleteTour(parent.parent.activity, TourDetailsActivity.getTourItem(parent.parent.activity).getTourItemId())) {
                parent.parent.activity.finish();
            }
        }
        dialog.dismiss();
    }
}
