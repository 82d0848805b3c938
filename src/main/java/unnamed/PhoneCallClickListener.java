/*
 * Plays the click animation on the tapped view, then hands off to PhoneCallAnimationListener,
 * which reads this listener's activity and phone view to start the dial.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

/**
 * Class used to check for phone call click
 */
public class PhoneCallClickListener implements View.OnClickListener {

    final DetailsWishList activity;
    final TextView phoneView;

    public PhoneCallClickListener(DetailsWishList activity, TextView phoneView){
        this.activity = activity;
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(View view) {
        AnimationHelper.playClickAnimation(view, new PhoneCallAnimationListener(this));
    }
}
