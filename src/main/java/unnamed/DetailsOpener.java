/*
 * Runs after the click animation on a tour list row and opens the DetailsWishList screen for the
 * row at the stored position. The item goes in a bundle together with two boolean flags, then a
 * fade transition is applied.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

class DetailsOpener implements AnimationHelper.AnimationEndListener {
    final TourDetailsItemClickListener parent;
    final int position;

    DetailsOpener(TourDetailsItemClickListener parent,int position)
    {
        this.parent=parent;
        this.position=position;
    }

    @Override
    public void onAnimationEnd() {
        Intent intent = new Intent(parent.activity.getApplicationContext(), DetailsWishList.class);
        Bundle bundle = new Bundle();
        // position indexes the adapter list as it is when the animation ends, so a list that
        // shrank below it in between makes get() throw.
        bundle.putSerializable("item", TourDetailsActivity.getAdapter(parent.activity).getItems().get(position));
        intent.putExtra("remove_nearby_icon", true);
        intent.putExtra("tour_item", true);
        intent.putExtras(bundle);
        parent.activity.startActivity(intent);
        parent.activity.overridePendingTransition(R.anim.splashfadein, R.anim.splashfadeout);
    }
}
