/*
 * After an animation ends, opens the wish list details screen for the nearby item at the stored
 * position. The item goes in as a Serializable extra along with a flag to remove the nearby icon,
 * and the screen opens with a fade transition.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

import java.io.Serializable;

public class WishListDetailsListener implements AnimationHelper.AnimationEndListener {

    final ShowNearbyFromItem activity;
    /**
     * Index into the activity's nearby items; it must be in range when the animation ends, or get
     * throws.
     */
    final int position;

    public WishListDetailsListener(ShowNearbyFromItem activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onAnimationEnd() {
        Intent viewer = new Intent(activity.getApplicationContext(),
                DetailsWishList.class);
        Bundle bundle = new Bundle();
        // The cast expects the item's class to implement Serializable; otherwise it throws
        // ClassCastException.
        bundle.putSerializable("item", (Serializable) ShowNearbyFromItem.getNearbyItems(activity).get(position));
        viewer.putExtra("remove_nearby_icon", true);
        viewer.putExtras(bundle);
        activity.startActivity(viewer);
        // Called right after startActivity so the custom fade replaces the default transition.
        activity.overridePendingTransition(R.anim.splashfadein,
                R.anim.splashfadeout);
    }
}
