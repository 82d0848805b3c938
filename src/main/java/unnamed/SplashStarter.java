/*
 * Runnable run after the splash delay: unless the splash is already marked ready, it records that
 * the delay elapsed and opens the next screen.
 */
package unnamed;

import it.ixdevex.jol.scube.welranix.activity.Splash_v1;

public class SplashStarter implements Runnable {

    final Splash_v1 activity;

    public SplashStarter(Splash_v1 activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        // proceed only once
        if (!Splash_v1.isReady(activity)) {
            Splash_v1.setDelayElapsed(activity,true);
            Splash_v1.openNextScreen(activity);
        }
    }
}
