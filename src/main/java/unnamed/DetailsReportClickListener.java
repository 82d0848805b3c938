package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

/**
 * Report button of the detail screen: the report dialog opens after the click animation.
 */
public class DetailsReportClickListener implements View.OnClickListener {

    final DetailsWishList activity;

    /**
     * The activity is handed on to the animation end listener, which opens its report dialog.
     */
    public DetailsReportClickListener(DetailsWishList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.playClickAnimation(v, new ReportDialogAnimationListener(activity));
    }
}
