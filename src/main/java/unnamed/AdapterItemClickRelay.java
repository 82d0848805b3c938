/*
 * Opens the details screen for a tapped row of the tour list once that row's click animation has
 * finished. The row's item goes into the bundle, and two boolean flags go into the intent.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

public class AdapterItemClickRelay implements WishlistTourAdapter.ItemClickListener {
    final MapTourActivity activity;

    public AdapterItemClickRelay(MapTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Everything waits for the animation-end callback, so the tap feedback plays out before
        // the new screen starts.
        AnimationHelper.playClickAnimation(view, new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // The skip-refresh flag is set on the map activity before the details screen is
                // started.
                MapTourActivity.setSkipRefresh(activity, true);
                final Intent intent = new Intent(activity.getApplicationContext(), DetailsWishList.class);
                Bundle bundle = new Bundle();

                // The item is looked up by position only when the animation ends, from whatever
                // list the adapter holds at that moment.
                bundle.putSerializable("item", MapTourActivity.getPoiAdapter(activity).getItems().get(position));
                intent.putExtra("remove_nearby_icon", true);
                intent.putExtra("tour_item", true);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                // Swaps the default window transition for the fade-in and fade-out animations.
                activity.overridePendingTransition(R.anim.splashfadein, R.anim.splashfadeout);
            }
        });
    }
}
