/*
 * Saves the tour being built in MapTourActivity. It tags the tour with the note "Custom" and
 * stores it through CacheData. On success it sets the saved result code and finishes; on failure
 * the screen stays open and shows a white snackbar.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.CreateTourDialogFragment;
import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;

public class SaveTourClickListener implements View.OnClickListener{

    final MapTourActivity activity;

    public SaveTourClickListener(MapTourActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The note is set before saving so that it is part of what CacheData stores.
        MapTourActivity.getTour(activity).setNotes("Custom");


        if (CacheData.saveTour(activity,MapTourActivity.getTour(activity))) {
            // This result code signals a saved tour to the caller.
            activity.setResult(CreateTourDialogFragment.TOUR_SAVED_RESULT);
            activity.finish();
        }
        else
        {
            AppUtils.showSnackbarResource(activity, MapTourActivity.getCoordinatorLayout(activity), R.string.tour_added_ko, Color.WHITE);

        }
    }
};
