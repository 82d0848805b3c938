package unnamed;

import android.view.View;

/**
 * Accept action for the nearby category picker; it only closes the dialog.
 */
class NearbyDialogDismissListener2 implements View.OnClickListener
{
    final DetailsWishListActionCallback callback;
    final CategoryPickerDialog dialog;

    NearbyDialogDismissListener2( DetailsWishListActionCallback callback, CategoryPickerDialog dialog )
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
