/*
 * Dismisses the MaterialDialog it was built with on click, so the report dialog closes and no
 * report is sent.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

/**
 * Closes the report dialog without sending.
 */
public class ReportDialogCancelListener implements View.OnClickListener {

    private final DetailsWishList activity;
    private final MaterialDialog dialog;

    public ReportDialogCancelListener(DetailsWishList activity, MaterialDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
