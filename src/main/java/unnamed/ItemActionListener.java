/*
 * Reacts to row events in the tour details list. Selecting a row acts like tapping that item's map
 * marker. Toggling a row either stores the choice and asks for login, or, for a logged-in user,
 * opens the add/remove dialog.
 */
package unnamed;

import com.google.android.gms.maps.model.Marker;
import com.welranix.auth.Profile3CixtyActivity;

import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

public class ItemActionListener implements WishlistUpdateListener {

    final TourDetailsActivity activity;

    public ItemActionListener(TourDetailsActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onItemSelected(WishListEvent item) {
        // Items with no marker are ignored, so selecting them has no effect on the map.
        Marker marker = TourDetailsActivity.markerForItemId(item.getItemId());

        if (marker!=null)
            TourDetailsActivity.getMarkerClickListener(activity).onMarkerClick(marker);

    }

    @Override
    public void onItemToggled(WishListEvent item, boolean checked) {
        if (!AppUtils.isLoggedIn()) {
            // When logged out, the checked state and the item are stored on the activity before
            // the login request.
            TourDetailsActivity.setAttended(activity,checked);
            TourDetailsActivity.setPendingEvent(activity,item);
            Profile3CixtyActivity.requestLogin(activity);
        } else {
            //clear the item pending login
            TourDetailsActivity.setPendingEvent(activity,null);

            try {
                // An AuthException is only printed, and the toggle then has no further effect.
                WishListManager.showAddOrRemoveDialog(activity,item,checked,0,TourDetailsActivity.getAddToListListener(activity));
            } catch (AuthException e) {
                e.printStackTrace();
            }
        }
    }
}
