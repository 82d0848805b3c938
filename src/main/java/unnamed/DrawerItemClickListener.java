/*
 * Handles taps on drawer menu rows by playing the click animation on the tapped row and putting
 * off the menu action, chosen by row position, until the animation ends.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import it.ixdevex.jol.scube.welranix.view.MenuSxView;

public class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final MenuSxView menuView;

    public DrawerItemClickListener(MenuSxView menuView) {
        this.menuView = menuView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        AnimationHelper.playClickAnimation(view, new MenuAnimationEndCallback(this, position));
    }
}
