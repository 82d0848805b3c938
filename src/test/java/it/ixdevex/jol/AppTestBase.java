package it.ixdevex.jol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.welranix.auth.WelraNixAbstractTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import standin.StandInServer;
import unnamed.CacheOpenHelper;
import unnamed.MapHelper;

/**
 * Runs the app under Robolectric against the stand-in server: the session host setting points at
 * its https port and the JVM's http proxy at its plain port. Each test has a fresh server, and app
 * singletons are reset between tests.
 */
// Robolectric's Conscrypt provider breaks the JDK's TLS on the stand-in server's side
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static so that static helpers such as tray() can reach it. It is replaced by a new server
     * before each test.
     */
    protected static StandInServer server;

    private static final String GLS = GeofenceLocationService.class.getName();

    protected Application app;

    /**
     * Read when the test instance is built, which happens before pointAppAtStandIn replaces the
     * default. resetAppStatics restores it from here.
     */
    private final SSLSocketFactory systemTrust = HttpsURLConnection.getDefaultSSLSocketFactory();

    @Before
    public void pointAppAtStandIn() throws Exception {
        server = StandInServer.start().useAsProxy();
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the host is stored before any app code reads it.
        app.getSharedPreferences("tc_pref", Context.MODE_PRIVATE).edit()
                .putString("HOST_SELECTED", server.sessionHost()).commit();
        // a device trusts the push server's certificate; here that is the stand-in's, from the CA the app ships
        HttpsURLConnection.setDefaultSSLSocketFactory(((HttpsURLConnection) WelraNixAbstractTask
                .getUrlConnection(server.sessionHost(), app)).getSSLSocketFactory());
    }

    @After
    public void resetAppStatics() throws Exception {
        server.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(systemTrust);
        // ImageLoader is a process-wide singleton and would otherwise carry this test's
        // configuration into the next one.
        ImageLoader.getInstance().destroy();
        // animations left running would keep the next test's click animations from ever ending
        ValueAnimator.clearAllAnimations();
        // Closed before the reflection loop below sets the instance field to null. Once that field
        // is null, the open helper could no longer be reached to close it.
        CacheOpenHelper.getInstance(app).close();
        // These statics are private, hence reflection. A renamed or missing field fails here with
        // NoSuchFieldException. A final or non-static field would also fail at set(null, null).
        for (String[] field : new String[][] {
                {"unnamed.SessionStore", "instance"},
                {"unnamed.CacheOpenHelper", "instance"},
                {"unnamed.SparqlDetailsApi", "config"},
                {GLS, "lastLocation"}, {GLS, "prefs"}, {GLS, "activityManager"}, {GLS, "apiClient"},
                {GLS, "geofencePendingIntent"}, {GLS, "geofences"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        ShowNearbyActivity.active = false;
        ShowNearbyActivity.userPositionFixed = false;
        WishListActivity.refreshPending = false;
        WishListActivity.wishListChanged = false;
        MapHelper.myMarker = null;
        GeofenceLocationService.getLocationListeners().clear();
        GeofenceLocationService.notifiedIds = new HashSet<>();
    }

    /**
     * Answers the intent the caller last sent with startActivityForResult as the device would: runs
     * the activity it resolves to (for the sign-in intent, the stand-in sign-in service) until it
     * finishes, then hands its result back to the caller. Returns the result intent.
     */
    protected Intent answerStartedForResult(Activity caller) throws Exception {
        // This takes the request off the shadow's queue. If nothing was sent for a result, sent is
        // null and the next line throws.
        ShadowActivity.IntentForResult sent = shadowOf(caller).getNextStartedActivityForResult();
        ResolveInfo target = app.getPackageManager().resolveActivity(sent.intent, 0);
        Activity answering = Robolectric.buildActivity(
                Class.forName(target.activityInfo.name).asSubclass(Activity.class),
                new Intent(sent.intent).setClassName(app, target.activityInfo.name)).create().get();
        idleUntil(answering::isFinishing);
        Intent result = shadowOf(answering).getResultIntent();
        // The original intent is passed back so the shadow can match it to the request code the
        // caller used.
        shadowOf(caller).receiveResult(sent.intent, shadowOf(answering).getResultCode(), result);
        return result;
    }

    /** The stand-in's tray of the data file's user, as text. */
    protected static String tray() {
        try {
            return server.tray().toString();
        } catch (org.json.JSONException e) {
            // Wrapped so that callers need not declare JSONException.
            throw new AssertionError(e);
        }
    }

    /** Whether a text view of the activity's window shows exactly this text. */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether a text view under the view shows exactly this text. */
    protected static boolean shows(View view, String text) {
        // The text must match exactly, not contain. Unlike the printout in AppStart, this also
        // checks views that are not shown.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (background tasks run on their own threads). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // idle() runs only tasks already due and never moves the clock, so delayed posts stay
            // pending.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that becomes true on
            // the last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
