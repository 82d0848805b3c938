/*
 * Runs when an item's click animation ends and opens the details screen for the nearby item at the
 * stored position.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

public class NearbyItemClickListener implements AnimationHelper.AnimationEndListener {

    final ShowNearbyActivity activity;
    final int position;

    public NearbyItemClickListener(ShowNearbyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onAnimationEnd() {
               // Nothing happens when the adapter's list is empty; a non-empty list still needs
               // position to be within its range.
               if (ShowNearbyActivity.getAdapter(activity).getItems().size() != 0) {
                    final Intent intent = new Intent(activity.getApplicationContext(), DetailsWishList.class);
                    final Bundle b = new Bundle();
                    // The item is sent as a serializable extra under the key item, and
                    // remove_nearby_icon is set to true.
                    b.putSerializable("item", ShowNearbyActivity.getAdapter(activity).getItems().get(position));
                    intent.putExtra("remove_nearby_icon", true);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                    // The fade pair set right after startActivity replaces the default transition.
                    activity.overridePendingTransition(R.anim.splashfadein, R.anim.splashfadeout);
                }

    }
}
