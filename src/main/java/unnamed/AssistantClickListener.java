/*
 * Plays the click animation on the tapped view and gives it a CardClickListener, built from this
 * listener and that view, as its listener.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.AssistantFragment;

public class AssistantClickListener implements View.OnClickListener {
    final AssistantFragment fragment;
    public AssistantClickListener(AssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.playClickAnimation(v, new CardClickListener(this, v));
    }
}
