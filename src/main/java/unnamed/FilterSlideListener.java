/*
 * Runs when the tour list's slide animation ends. If the filter panel is open, it shortens the
 * list by the panel's height so the list fits below the panel, e.g. 1500 minus 300 gives 1200.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;

class FilterSlideListener extends AnimatorListenerAdapter {

    final FilterAnimationListener animationListener;

    FilterSlideListener(FilterAnimationListener animationListener){
        this.animationListener = animationListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        super.onAnimationEnd(animation);

        // With the panel closed, the height is left as FilterAnimationListener set it.
        if (TourSelectorActivity.isFilterOpen(animationListener.clickListener.activity)) {
            TourSelectorActivity.getToursContainer(animationListener.clickListener.activity).getLayoutParams().height = TourSelectorActivity.getToursContainer(animationListener.clickListener.activity).getHeight() - TourSelectorActivity.getFilterView(animationListener.clickListener.activity).getHeight();
        }

    }
}
