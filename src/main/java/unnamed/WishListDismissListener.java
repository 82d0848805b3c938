package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

/**
 * Handle wishlist close
 */
public class WishListDismissListener implements View.OnClickListener {

    /**
     * Held but not used when dismissing.
     */
    private final DetailsWishList activity;
    private final MaterialDialog dialog;

    public WishListDismissListener(DetailsWishList activity, MaterialDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only closes the dialog.
        dialog.dismiss();
    }
}
