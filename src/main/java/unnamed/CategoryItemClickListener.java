/*
 * Plays the click animation on a tapped row image; AnimationEndHandler reads this listener's
 * adapter and position once the animation ends.
 */
package unnamed;

import android.view.View;

class CategoryItemClickListener implements View.OnClickListener {
    final WishListCategoryAdapter adapter;
    final int position;

    CategoryItemClickListener(WishListCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        AnimationHelper.playClickAnimation(view, new AnimationEndHandler(this));
    }
}
