/*
 * Updates the wish-list page after an add or remove finishes. Success shows a confirmation
 * snackbar, changes the adapter's item list in place and notifies the adapter; failure shows a
 * snackbar only for the localized Duplicated or Error messages. It reads the fragment's
 * package-visible adapter and coordinator fields directly, so both must be set before a result
 * arrives.
 */
package unnamed;

import android.graphics.Color;

import it.ixdevex.jol.R;

class WishListChangeListener implements AddToListListener
{
    final WishListFragment fragment;

    WishListChangeListener( WishListFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onActionSucceeded( ActionType action, WishListEvent item )
    {
        switch( action )
        {
            case action_add:
                AppUtils.showSnackbarResource(fragment.getActivity(), fragment.coordinator, R.string.wishlist_add_successful, Color.WHITE);
                if (fragment.adapter != null)
                {
                    // The item is appended to the list the adapter returns, and
                    // notifyDataSetChanged then redraws from it.
                    fragment.adapter.getItems().add( item );
                }
                fragment.adapter.notifyDataSetChanged();
                break;
            case action_remove:
                AppUtils.showSnackbarResource( fragment.getActivity(), fragment.coordinator, R.string.wishlist_remove_successful, Color.WHITE );
                if (fragment.adapter != null)
                {
                    // List.remove(Object) matches by equals and removes only the first equal
                    // entry.
                    fragment.adapter.getItems().remove( item );
                }
                fragment.adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onActionFailed( ActionType action, String message )
    {
        switch( action )
        {
            case action_add:
                // Any add failure whose message differs from the Duplicated string is silent.
                if( message.equals(fragment.getResources().getString(R.string.Duplicated)) )
                {
                    AppUtils.showSnackbarResource(fragment.getActivity(), fragment.coordinator, R.string.wishlist_add_duplicated, Color.WHITE);
                }
                break;
            case action_remove:
                // Any remove failure whose message differs from the Error string is silent.
                if( message.equals(fragment.getString(R.string.Error)) )
                {
                    AppUtils.showSnackbarResource( fragment.getActivity(), fragment.coordinator, R.string.wishlist_remove_error, Color.WHITE );
                }
                break;
        }
    }
}
