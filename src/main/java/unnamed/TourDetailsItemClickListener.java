/*
 * Handles a tour row click by playing the click animation on the row's view, handing it a
 * DetailsOpener built from this listener and the clicked position.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

public class TourDetailsItemClickListener implements WishlistTourAdapter.ItemClickListener {

    final TourDetailsActivity activity;

    public TourDetailsItemClickListener(TourDetailsActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        AnimationHelper.playClickAnimation(view, new DetailsOpener(this,position));
    }
}
