/*
 * Opens the tour selector screen when the attached view is clicked, using the
 * WishListToursFragment both as the Intent's context and to start the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListToursFragment;

public class WishListAddTourListener implements View.OnClickListener {

    final WishListToursFragment fragment;

    public WishListAddTourListener(WishListToursFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment, TourSelectorActivity.class);
        fragment.startActivity(intent);
    }
}
