/*
 * Cancel handler for the nearby category picker; a click dismisses the dialog it was built with.
 */
package unnamed;

import android.view.View;

class NearbyDialogCancelListener implements View.OnClickListener
{
    final DetailsWishListActionCallback callback;
    final CategoryPickerDialog dialog;

    NearbyDialogCancelListener( DetailsWishListActionCallback callback, CategoryPickerDialog dialog )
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
