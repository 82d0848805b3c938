/*
 * Refreshes the stored menu view's profile area through MenuSxView.refreshProfile each time it
 * runs.
 */
package unnamed;

import it.ixdevex.jol.scube.welranix.view.MenuSxView;

public class MenuDelayedUpdate implements Runnable {

    final MenuSxView menuView;

    public MenuDelayedUpdate(MenuSxView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void run() {
        MenuSxView.refreshProfile(menuView);
    }
}
