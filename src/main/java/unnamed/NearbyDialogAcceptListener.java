/*
 * Accept handler for the nearby category picker; a click dismisses the dialog it was built with.
 */
package unnamed;

import android.view.View;

class NearbyDialogAcceptListener implements View.OnClickListener
{
    final DetailsWishListActionCallback callback;
    final CategoryPickerDialog dialog;

    NearbyDialogAcceptListener( DetailsWishListActionCallback callback, CategoryPickerDialog dialog )
    {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v )
    {
        dialog.dismiss();
    }
}
