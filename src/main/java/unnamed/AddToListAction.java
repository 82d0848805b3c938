/*
 * Reacts to the outcome of a wish-list add or remove started from a details screen, updating that
 * screen's add button, its activity result and its membership flag. On success the progress dialog
 * is dismissed, the heart button switches between the orange filled look and the gray outline
 * look, a snackbar confirms, and the result is set to RESULT_OK. A removal also drops the item
 * from both EventRegistry maps and attaches an intent with an itemDeleted extra to the result.
 * After either successful action the shared WishListActivity.wishListChanged flag is set. On
 * failure the dialog is dismissed, and a snackbar appears only when the message equals a known
 * resource string.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;

public class AddToListAction implements AddToListListener
{
    /**
     * Activity whose views and state every callback reads and changes through static accessors on
     * DetailsWishList.
     */
    final DetailsWishList detailsWishList;

    public AddToListAction( DetailsWishList detailsWishList )
    {
        this.detailsWishList = detailsWishList;
    }


    @Override
    public void onActionSucceeded( ActionType action, WishListEvent event )
    {
        switch( action )
        {
            case action_add:
                // The dialog is dismissed only when the accessor returns one; a null dialog is
                // skipped.
                if( DetailsWishList.getDialog(detailsWishList) != null )
                {
                    DetailsWishList.getDialog(detailsWishList).dismiss();
                }

                DetailsWishList.getAddLayout(detailsWishList).setBackground( ContextCompat.getDrawable( detailsWishList.getApplicationContext(), R.drawable.orange_circle ) );
                DetailsWishList.getAddImageView(detailsWishList).setImageResource( R.drawable.ic_heart_details_white_2016 );

                AppUtils.showSnackbarResource( detailsWishList, DetailsWishList.getCoordinatorLayout(detailsWishList), R.string.wishlist_add_successful, Color.WHITE );
                // On add the result carries no data intent, unlike removal, so the itemDeleted
                // extra is what separates the two outcomes for the caller.
                detailsWishList.setResult( Activity.RESULT_OK );

                // DetailsWishListActionCallback reads this flag, so the next tap on the add button
                // removes the item instead of adding it again.
                DetailsWishList.setInWishList(detailsWishList, true);
                break;
            case action_remove:
            {
                if( DetailsWishList.getDialog(detailsWishList) != null )
                {
                    DetailsWishList.getDialog(detailsWishList).dismiss();
                }

                // The item is dropped by id from both registries, so WishListFragment.reload,
                // which copies the primary map, no longer lists it.
                EventRegistry.getPrimaryEvents().remove( event.getItemId() );
                EventRegistry.getSecondaryEvents().remove( event.getItemId() );

                AppUtils.showSnackbarResource( detailsWishList, DetailsWishList.getCoordinatorLayout(detailsWishList), R.string.wishlist_remove_successful, Color.WHITE );

                Intent intent = new Intent();
                // The extra's key is its only content.
                intent.putExtra( "itemDeleted", "" );

                DetailsWishList.getAddLayout(detailsWishList).setBackground( ContextCompat.getDrawable( detailsWishList.getApplicationContext(), R.drawable.gray_circle ) );
                DetailsWishList.getAddImageView(detailsWishList).setImageResource( R.drawable.ic_heart_details_2016 );

                // The result intent carries the itemDeleted extra.
                detailsWishList.setResult( Activity.RESULT_OK, intent );

                DetailsWishList.setInWishList(detailsWishList, false);
                break;
            }
        }

        // Set after either successful action, outside the switch.
        WishListActivity.wishListChanged = true;
    }

    @Override
    public void onActionFailed( ActionType action, String message )
    {
        switch( action )
        {
            case action_add:
                if( DetailsWishList.getDialog(detailsWishList) != null )
                {
                    DetailsWishList.getDialog(detailsWishList).dismiss();
                }
                // The message is compared with the localized Duplicated string, so any other
                // failure message closes the dialog without a snackbar.
                if( message.equals(detailsWishList.getResources().getString(R.string.Duplicated)) )
                {
                    AppUtils.showSnackbarResource( detailsWishList, DetailsWishList.getCoordinatorLayout(detailsWishList), R.string.wishlist_add_duplicated, Color.WHITE);
                }
                break;
            case action_remove:
                if( DetailsWishList.getDialog(detailsWishList) != null )
                {
                    DetailsWishList.getDialog(detailsWishList).dismiss();
                }
                // Only a message equal to the localized Error string shows the removal-error
                // snackbar.
                if( message.equals(detailsWishList.getResources().getString(R.string.Error)) )
                {
                    AppUtils.showSnackbarResource( detailsWishList, DetailsWishList.getCoordinatorLayout(detailsWishList), R.string.wishlist_remove_error, Color.WHITE );
                }
                break;
        }
    }
}
