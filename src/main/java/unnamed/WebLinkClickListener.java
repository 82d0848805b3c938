/*
 * Plays the click animation, then WebLinkDialogListener shows a confirmation dialog;
 * WebLinkDialogListener and WebLinkOpenListener reach this listener's activity through their owner
 * links.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

/**
 * Class used to check for web link click
 */
public class WebLinkClickListener implements View.OnClickListener {

    final DetailsWishList activity;

    public WebLinkClickListener(DetailsWishList activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnimationHelper.playClickAnimation(view, new WebLinkDialogListener(this));
    }
}
