/*
 * Plays a click animation on the tapped view, and when it ends ShowFilterAreaListener opens the
 * filter panel through this listener's activity.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.MainActivity;

public class FilterButtonClickListener implements View.OnClickListener {

    final MainActivity activity;

    public FilterButtonClickListener(MainActivity activity){
       this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.playClickAnimation(v, new ShowFilterAreaListener(this));
    }

}
