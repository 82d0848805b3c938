/*
 * Completes the card fade-out started by ItemFadeOutClickListener by hiding the card layout of
 * ShowNearbyFromItem once the animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;

/**
 * Listener for the fade out animation.
 */
class ItemFadeOutAnimatorListener extends AnimatorListenerAdapter {

    final ItemFadeOutClickListener owner;

    ItemFadeOutAnimatorListener(ItemFadeOutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE frees the card's space once it is fully transparent; ItemSearchCloseListener makes
        // it visible again.
        ShowNearbyFromItem.getCardLayout(owner.activity).setVisibility(View.GONE);

    }
}
