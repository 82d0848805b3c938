package it.ixdevex.jol;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command of the README: runs the app as its users do, from the launcher, with
 * Robolectric as the device and the stand-in server in the same JVM, and prints what each screen
 * shows. Not named *Test, so the normal test run leaves it out.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the launcher opens the activity the manifest declares for MAIN / LAUNCHER
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // open() reads getComponent(), which a category-only intent lacks, so the launcher
        // activity's class is named here. Without it, open() throws a NullPointerException.
        launch.setClassName(app, app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        List<Activity> screens = new ArrayList<>();
        screens.add(open(launch));
        // the splash delay passes; every screen and service the app starts is started in turn
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Collected first and then opened, so the screens open in the order the app started them.
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, next); // the host hands them back latest first
        }
        for (Intent next : started) {
            screens.add(open(next));
        }
        // Every started service is created and sent one start command (flags 0, start id 1) before
        // the position arrives, so its listeners are in place to receive it.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next)
                    .create().startCommand(0, 1);
        }
        // a location fix near Milan's centre
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.4642);
        here.setLongitude(9.19);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The texts are printed only after the screens stop changing, so late answers from the
        // server are included.
        settle(screens);
        for (Activity screen : screens) {
            // A finished screen is listed with "(closed)" but none of its texts.
            System.out.println("\n=== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : ""));
            if (!screen.isFinishing()) {
                System.out.print(texts(screen.getWindow().getDecorView()));
            }
        }
        System.out.println();
    }

    /**
     * setup() runs the whole create, start, resume and visible sequence, as a launch from the
     * launcher would.
     */
    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Runs the main looper until what the screens show has not changed for a second (15 s at most). */
    private static void settle(List<Activity> screens) throws InterruptedException {
        String last = null;
        int same = 0;
        // Each round takes 100 ms, so ten unchanged rounds in a row make one second. After 15 s
        // the loop ends without failing, even if the screens are still changing.
        for (long end = System.currentTimeMillis() + 15000; same < 10 && System.currentTimeMillis() < end; ) {
            // idleFor moves the looper's clock forward and runs what falls due. The sleep gives
            // background threads real time to post their results.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            StringBuilder now = new StringBuilder();
            for (Activity screen : screens) {
                now.append(texts(screen.getWindow().getDecorView()));
            }
            // The first round compares against null, so the count always starts from 0.
            same = now.toString().equals(last) ? same + 1 : 0;
            last = now.toString();
        }
    }

    /** The texts of the views shown, one a line. */
    private static String texts(View view) {
        // A hidden view adds nothing, and neither does any of its children.
        if (!view.isShown()) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
