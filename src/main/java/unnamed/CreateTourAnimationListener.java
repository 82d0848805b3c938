/*
 * Runs once the create-tour button's click animation ends. It counts the wishlist items cached by
 * CacheData and either starts CreateTourDialogFragment for a result or shows a toast saying there
 * are too few items.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.CreateTourDialogFragment;

class CreateTourAnimationListener implements AnimationHelper.AnimationEndListener {

    final TourSelectorCreateClickListener clickListener;

    CreateTourAnimationListener(TourSelectorCreateClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationEnd() {
        // The count must be strictly more than one: with 2 cached items the dialog opens, and with
        // 0 or 1 the wishlist_no_items toast shows.
        if (CacheData.getItems(clickListener.activity.getBaseContext()).size() > 1) {
            // Create the tour if there are at least two items
            Intent intent = new Intent(clickListener.activity.getApplicationContext(), CreateTourDialogFragment.class);
            clickListener.activity.startActivityForResult(intent, 210);
        } else{
            Toast.makeText(clickListener.activity.getApplicationContext(), R.string.wishlist_no_items, Toast.LENGTH_SHORT).show();
        }
    }
}
