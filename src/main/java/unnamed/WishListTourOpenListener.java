package unnamed;

import android.content.Intent;
import android.os.Bundle;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListToursFragment;

/**
 * Runs after the click animation ends, so the detail screen opens only once the fade has played.
 */
public class WishListTourOpenListener implements AnimationHelper.AnimationEndListener {

    final WishListToursFragment fragment;
    final int position;

    public WishListTourOpenListener(WishListToursFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onAnimationEnd() {
        //Recovering the tour in the possition pressed by the user
        TourItem tour = WishListToursFragment.getAdapter(fragment).getItems().get(position);

        //Creating the activity to show the details
        Intent intent = new Intent(fragment.getApplicationContext(), TourDetailsActivity.class);

        //Adding the tour to the activity to show its details
        Bundle bundle = new Bundle();
        // The details screen reads the tour back under the "tour" key.
        bundle.putSerializable("tour", tour);
        intent.putExtras(bundle);

        //Executing the activity
        fragment.startActivity(intent);
        //Applying smooth transition
        fragment.overridePendingTransition(R.anim.splashfadein,
                R.anim.splashfadeout);
    }
}
