/*
 * Plays the click animation on a tapped nearby row, then lets AnimationEndCallback toggle that
 * row's item once the animation finishes.
 */
package unnamed;

import android.view.View;

class AnimatedClickListener implements View.OnClickListener {

    final NearbyAdapter adapter;
    final int position;

    AnimatedClickListener(NearbyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        AnimationHelper.playClickAnimation(view, new AnimationEndCallback(this));
    }
}
