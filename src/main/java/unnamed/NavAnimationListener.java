/*
 * Runs after the click animation on the previous/next arrows and only writes a debug log entry
 * naming which arrow was pressed.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import it.ixdevex.jol.R;

class NavAnimationListener implements AnimationHelper.AnimationEndListener {
    final NavClickListener parent;
    final View view;

    NavAnimationListener(NavClickListener parent,View view)
    {
        this.parent=parent;
        this.view=view;
    }

    @Override
    public void onAnimationEnd() {
        // Any other view id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.imagePrev:
                Log.d("TourDetailsActivity", "Prev!");
                break;
            case R.id.imageNext:
                Log.d("TourDetailsActivity", "Next!");
                break;
        }
    }
}
