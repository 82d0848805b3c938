/*
 * After the click animation, opens the dialer with the number shown in the owner's phone view as a
 * tel: URI; ACTION_DIAL only fills in the number, and the user still places the call.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

class PhoneCallAnimationListener implements AnimationHelper.AnimationEndListener {

    final PhoneCallClickListener owner;

    PhoneCallAnimationListener(PhoneCallClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd() {
        try {
            String uri = "tel:" + owner.phoneView.getText().toString();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
            owner.activity.startActivity(intent);
        } catch (Exception e){
            // Any failure to start the dial activity, such as no app handling it, shows the
            // telephone_fail snackbar instead.
            AppUtils.showSnackbarResource(owner.activity, DetailsWishList.getCoordinatorLayout(owner.activity), R.string.telephone_fail, Color.WHITE);
            e.printStackTrace();
        }
    }
}
