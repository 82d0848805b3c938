/*
 * Plays the bounce animation on a tapped place image. When the animation ends,
 * WishListAnimationEndListener acts on the item at the captured position.
 */
package unnamed;

import android.view.View;

class PoiClickListener implements View.OnClickListener {

    final WishListAdapter adapter;
    final int position;

    PoiClickListener(WishListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        AnimationHelper.playClickAnimation(v, new WishListAnimationEndListener(this));

    }

}
