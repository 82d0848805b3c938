package it.ixdevex.jol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server: the session host setting points at
 * its https port and the JVM's http proxy at its plain port. App singletons are reset between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;

    protected Application app;

    @Before
    public void pointAppAtStandIn() throws Exception {
        if (server == null) {
            server = StandInServer.start().useAsProxy();
        }
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("tc_pref", Context.MODE_PRIVATE).edit()
                .putString("HOST_SELECTED", server.sessionHost()).commit();
    }

    @After
    public void resetAppStatics() throws Exception {
        ImageLoader.getInstance().destroy();
        for (String[] field : new String[][] {
                {"unnamed.SessionStore", "instance"},
                {"unnamed.CacheOpenHelper", "instance"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (background tasks run on their own threads). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
