/*
 * Runs the action for a tapped assistant card or button once its animation has finished, choosing
 * by the id of the view captured at construction. The event and POI cards open the nearby map only
 * when MarkerFactory already holds items of that type. Otherwise they request fine location
 * permission and, if that call returns true, let the fragment check prerequisites for that type.
 * The tour and wish list cards open their own screens, while the drawer and map buttons hand off
 * to MainActivity. Every launch goes through the owning fragment with request code 210, so results
 * come back to it.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.AssistantFragment;
import it.ixdevex.jol.scube.welranix.MainActivity;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;
import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;

class CardClickListener implements
        AnimationHelper.AnimationEndListener {

    /**
     * Only its id is read, when the animation ends.
     */
    final View view;
    final AssistantClickListener owner;

    CardClickListener(AssistantClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd() {
        // Ids not listed below match no case and do nothing.
        switch (view.getId()) {
            case R.id.eventCard:
                // Cleared before either branch, so the pending-update flag is off whether the map
                // opens or permission is requested.
                AssistantFragment.setPendingUpdate(owner.fragment, false);
                if (MarkerFactory.itemsOfType(PlaceType.EVENT).size() > 0) {
                    Intent contentIntent = new Intent(owner.fragment.getActivity(), ShowNearbyActivity.class);
                    // The enum constant's name is passed as the ElementType extra, e.g. EVENT.
                    contentIntent.putExtra("ElementType", PlaceType.EVENT.name());
                    owner.fragment.startActivityForResult(contentIntent, 210);
                } else if (PermissionHelper.requestPermissionWithRationale(owner.fragment.getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION, 3, null)) {
                    AssistantFragment.checkPrerequisitesFor(owner.fragment, PlaceType.EVENT);
                }
                break;
            case R.id.poiCard:
                AssistantFragment.setPendingUpdate(owner.fragment, false);
                if (MarkerFactory.itemsOfType(PlaceType.POI).size() > 0) {
                    Intent contentIntent = new Intent(owner.fragment.getActivity(), ShowNearbyActivity.class);
                    contentIntent.putExtra("ElementType", PlaceType.POI.name());
                    owner.fragment.startActivityForResult(contentIntent, 210);
                } else if (PermissionHelper.requestPermissionWithRationale(owner.fragment.getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION, 3, null)) {
                    AssistantFragment.checkPrerequisitesFor(owner.fragment, PlaceType.POI);
                }
                break;
            case R.id.tourCard:
                Intent tourIntent = new Intent(owner.fragment.getActivity(), TourSelectorActivity.class);
                owner.fragment.startActivityForResult(tourIntent, 210);
                break;
            case R.id.wlCard:
                Intent wishListIntent = new Intent(owner.fragment.getActivity(), WishListActivity.class);
                owner.fragment.startActivityForResult(wishListIntent, 210);
                break;
            case R.id.drawer_button:
                ((MainActivity) owner.fragment.getActivity()).toggleDrawer();
                break;
            case R.id.mapIcon:
                ((MainActivity) owner.fragment.getActivity()).applyMode(PlaceType.NEARBY);
                break;
        }
    }
}
