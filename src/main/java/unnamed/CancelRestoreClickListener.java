/*
 * Handles the cancel button of the dialog that offers to restore the user's position: it logs an
 * analytics event, closes the dialog and shows the assistant again.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.scube.welranix.MainActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

public class CancelRestoreClickListener implements View.OnClickListener {

    final MainActivity activity;
    final MaterialDialog dialog;

    public CancelRestoreClickListener(MainActivity activity, MaterialDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The event category is the canonical name of DetailsWishList, not of MainActivity.
        AnalyticsTracker.sendEvent(activity,
                DetailsWishList.class.getCanonicalName(),
                "ButtonClick",
                "CancelRestoreUserPositionAftersearchInOtherPlace");
        dialog.dismiss();
        MainActivity.showAssistant(activity, true);
    }
}
