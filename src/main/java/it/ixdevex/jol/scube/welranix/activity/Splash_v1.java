/*
 * Shows a splash layout, resets three AppUtils flags, sends a screen-view event, and schedules
 * SplashStarter 1500 ms later. openNextScreen does nothing until delayElapsed has been set to true
 * through setDelayElapsed. It then starts MainActivity, with TutorialActivity on top when the
 * show_tutorial preference is true or unset, and finishes the splash. onDestroy removes any
 * pending runnable, so leaving the splash early opens nothing.
 */
package it.ixdevex.jol.scube.welranix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;

import unnamed.SplashStarter;
import unnamed.AnalyticsTracker;
import unnamed.AppUtils;

/**
 * Splash screen that opens the main screen and, if requested by the
 * preferences, the tutorial.
 */
public class Splash_v1 extends Activity {

    private SharedPreferences preferences;
    /**
     * Set to false in onCreate and only read through isReady; nothing shown here sets it to true.
     */
    private boolean ready;
    /**
     * Gate for openNextScreen; it changes only through setDelayElapsed.
     */
    private boolean delayElapsed = false;
    private Handler handler = new Handler();
    /**
     * The delayed task, built with this activity; the same instance is used for posting and for
     * removeCallbacks.
     */
    private Runnable delayRunnable = new SplashStarter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fullscreen without title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sets the three AppUtils flags to a known state on every launch before the UI is
        // shown.
        AppUtils.setWishListAvailable(true);
        AppUtils.setLoggedIn(false);
        AppUtils.setOpenFromNotification(false);

        setContentView(R.layout.splash_v1);

        preferences = getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);

        ready = false;

        // run the delayed splash task
        handler.postDelayed(delayRunnable, 1500L);

        trackLaunch();
    }

    /**
     * Retrieve the current application version.
     */
    private String getAppVersion() {
        // Stays "" if the package lookup fails, so the screen view is still sent, with an empty
        // version.
        String appVersion = "";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return appVersion;
    }

    private void trackLaunch(){
        String version = getAppVersion();
        String screenName = getClass().getName();
        AnalyticsTracker.sendScreenView(this, version, screenName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a splash left before its delay opens nothing
        handler.removeCallbacks(delayRunnable);
        AppUtils.releaseView(findViewById(R.id.splashMain));
    }

    private void openNextScreen() {
        // only once the splash delay has elapsed
        if (delayElapsed) {
            // Drops the runnable if it is still queued, so it cannot trigger navigation a second
            // time.
            handler.removeCallbacks(delayRunnable);
            // Defaults to true, so the tutorial appears unless the preference was explicitly saved
            // as false.
            if (preferences.getBoolean("show_tutorial", true)) {
                Intent main = new Intent(getApplicationContext(), MainActivity.class);
                Intent tutorial = new Intent(getApplicationContext(), TutorialActivity.class);
                overridePendingTransition(0, R.anim.splashfadeout);

                startActivity(main);
                // Starting the tutorial after the main screen places it above MainActivity in the
                // back stack.
                startActivity(tutorial);
            } else {
                Intent main = new Intent(getApplicationContext(), MainActivity.class);
                overridePendingTransition(0, R.anim.splashfadeout);

                startActivity(main);
            }
            // Finishing removes the splash, so Back from the main screen does not return to it.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    /*
     * Access methods for class members
     */
    public static boolean isReady(Splash_v1 activity) {
        return activity.ready;
    }

    public static boolean setDelayElapsed(Splash_v1 activity, boolean flag) {
        // Returns the flag it just assigned.
        return activity.delayElapsed = flag;
    }

    public static void openNextScreen(Splash_v1 activity) {
        activity.openNextScreen();
    }
}
