/*
 * Click handler for rows of the tour selector list: it plays the click animation on the row and
 * passes the row position to TourItemAnimationListener.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;

/**
 * Class used to check for list item click
 */
public class TourItemClickListener implements TourItemAdapter.OnItemClickListener {

    final TourSelectorActivity activity;

    public TourItemClickListener(TourSelectorActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        AnimationHelper.playClickAnimation(view, new TourItemAnimationListener(this, position));
    }
}
