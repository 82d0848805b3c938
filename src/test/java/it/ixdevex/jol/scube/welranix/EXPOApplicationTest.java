package it.ixdevex.jol.scube.welranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import it.ixdevex.jol.AppTestBase;
import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.Splash_v1;
import it.ixdevex.jol.scube.welranix.activity.TutorialActivity;

public class EXPOApplicationTest extends AppTestBase {

    @Test
    public void startsTheImageLoaderAndRecordsTheVersion() {
        assertTrue(app instanceof EXPOApplication);
        // The default of -1 makes a missing key fail the comparison instead of passing as zero.
        assertEquals(36, app.getSharedPreferences("tc_pref", Context.MODE_PRIVATE).getInt("current_version", -1));
        // assets:// images are served by the app's own downloader
        assertNotNull(ImageLoader.getInstance().loadImageSync("assets://img/tut_0.png"));
    }

    @Test
    public void aSplashLeftBeforeItsDelayOpensNothing() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The splash runs its whole lifecycle through to destroy at once, so any start it posted
        // for later must be cancelled. Idling two seconds afterwards gives such a start the time
        // to run if it was not.
        Robolectric.buildActivity(Splash_v1.class, launch).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Real decoding, so a picture decoded from a spent stream comes out empty. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tutorialPagesShowTheirPictures() throws Exception {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        View picture = tutorial.findViewById(R.id.gallery_image);
        // Visibility is waited for, because loading and decoding finish only after the main looper
        // has run their results.
        idleUntil(() -> picture.getVisibility() == View.VISIBLE);
    }
}
