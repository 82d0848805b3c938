/*
 * Opens the report dialog for the activity's current item once a click animation ends, looking the
 * item up at that moment rather than at construction.
 */
package unnamed;

import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

public class ReportDialogAnimationListener implements AnimationHelper.AnimationEndListener {

    final DetailsWishList activity;

    public ReportDialogAnimationListener(DetailsWishList activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd() {
        DetailsWishList.showReportDialogFor(activity, DetailsWishList.getItem(activity));
    }
}
