/*
 * Runs the action of a details-screen button once its click animation has ended, choosing the
 * action by the clicked view's id. The add button toggles wish-list membership: when the item is
 * not listed it sets the pending flag and calls addToWishListFor with true, otherwise with false.
 * The nearby button opens a category picker dialog wired to accept and cancel listeners, the
 * location button starts an external map directions view, and the map button opens
 * SinglePoiMapActivity with the item. Each of those last three first sends an analytics
 * ButtonClick event.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.SinglePoiMapActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

class DetailsWishListActionCallback implements AnimationHelper.AnimationEndListener
{
    /**
     * Holds the DetailsWishList whose item and state every branch reads.
     */
    final ImageClickListener listener;
    /**
     * The clicked view; its id is read only when the animation ends, to pick the branch.
     */
    final View v;

    DetailsWishListActionCallback( ImageClickListener listener, View v )
    {
        this.listener = listener;
        this.v = v;
    }

    @Override
    public void onAnimationEnd()
    {
        // A view id matched by no case does nothing.
        switch( v.getId() )
        {
            case R.id.imageAddLayout:
                // The pending flag and the argument to addToWishListFor both follow the current
                // membership: not listed gives true, listed gives false.
                if( !DetailsWishList.isInWishList(listener.detailsWishList) )
                {
                    DetailsWishList.setPendingAdd(listener.detailsWishList, true);
                    DetailsWishList.addToWishListFor( listener.detailsWishList, true );
                }
                else
                {
                    DetailsWishList.setPendingAdd(listener.detailsWishList, false);
                    DetailsWishList.addToWishListFor( listener.detailsWishList, false );
                }
                break;
            case R.id.imageNearbyDetailsLayout:

                AnalyticsTracker.sendEvent( listener.detailsWishList, DetailsWishList.class.getCanonicalName(), "ButtonClick", "SearchNearbyElements" );

                // The dialog is built from the things_nearby array resource and the current item,
                // with a localized title.
                final CategoryPickerDialog dialog = new CategoryPickerDialog( listener.detailsWishList, listener.detailsWishList.getString(R.string.dialog_wishlist_nearby_title), R.array.things_nearby, DetailsWishList.getItem(listener.detailsWishList) );
                dialog.setAcceptAction( new NearbyDialogAcceptListener(this, dialog) );
                dialog.setCancelAction(listener.detailsWishList.getResources().getString( R.string.cancel ), new NearbyDialogCancelListener(this, dialog));

                dialog.show();
                break;
            case R.id.imageLocationDetailsLayout:

                AnalyticsTracker.sendEvent( listener.detailsWishList, DetailsWishList.class.getCanonicalName(), "ButtonClick", "ToGoogleMapNavigation" );

                // A start point needs both item coordinates and a last known device location; if
                // any is missing the else branch sends the destination alone.
                if( DetailsWishList.getItem(listener.detailsWishList).getLat() != null && DetailsWishList.getItem(listener.detailsWishList).getLon()!= null && GeofenceLocationService.getLastLocation() != null )
                {
                    // The directions URL puts the device location as start and the item
                    // coordinates as destination, each written as latitude,longitude.
                    Intent navigation = new Intent( android.content.Intent.ACTION_VIEW,
                            Uri.parse( "http://maps.google.com/maps?saddr=" + GeofenceLocationService.getLastLocation().getLatitude() + "," + GeofenceLocationService.getLastLocation().getLongitude() + "&daddr=" + DetailsWishList.getItem(listener.detailsWishList).getLat() + "," + DetailsWishList.getItem(listener.detailsWishList).getLon() ) );

                    listener.detailsWishList.startActivity( navigation );
                }
                else
                {
                    // With no start point the saddr parameter is left empty and only the
                    // destination coordinates are sent.
                    Intent navigation = new Intent( android.content.Intent.ACTION_VIEW,  Uri.parse("http://maps.google.com/maps?saddr=&daddr=" + DetailsWishList.getItem(listener.detailsWishList).getLat() + "," + DetailsWishList.getItem(listener.detailsWishList).getLon()) );
                    listener.detailsWishList.startActivity( navigation );
                }
                break;
            case R.id.imageMapDetailsLayout:

                AnalyticsTracker.sendEvent( listener.detailsWishList, DetailsWishList.class.getCanonicalName(), "ButtonClick", "SearchNearbyElements" );

                Intent intent = new Intent(listener.detailsWishList.getApplicationContext(), SinglePoiMapActivity.class);
                Bundle bundle = new Bundle();
                // The item goes in as a Serializable under the key item, the same key
                // WishListFragment uses when opening the details screen.
                bundle.putSerializable( "item", DetailsWishList.getItem(listener.detailsWishList) );
                intent.putExtras(bundle);
                listener.detailsWishList.startActivity(intent);
                break;
        }
    }
}
