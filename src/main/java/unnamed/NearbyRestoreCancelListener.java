/*
 * Cancel handler for the dialog that offers to restore the user position after a search in another
 * place: it logs the cancel, dismisses the dialog and finishes the nearby activity.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

public class NearbyRestoreCancelListener implements View.OnClickListener {
    final ShowNearbyActivity activity;
    final MaterialDialog dialog;
    public NearbyRestoreCancelListener(ShowNearbyActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // The event is tagged with the DetailsWishList class name rather than this activity's.
        AnalyticsTracker.sendEvent(activity, DetailsWishList.class.getCanonicalName(), "ButtonClick", "CancelRestoreUserPositionAftersearchInOtherPlace");
        dialog.dismiss();
        activity.finish();
    }
}
