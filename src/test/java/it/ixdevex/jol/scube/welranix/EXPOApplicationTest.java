package it.ixdevex.jol.scube.welranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import it.ixdevex.jol.AppTestBase;

public class EXPOApplicationTest extends AppTestBase {

    @Test
    public void startsTheImageLoaderAndRecordsTheVersion() {
        assertTrue(app instanceof EXPOApplication);
        assertEquals(36, app.getSharedPreferences("tc_pref", Context.MODE_PRIVATE).getInt("current_version", -1));
        // assets:// images are served by the app's own downloader
        assertNotNull(ImageLoader.getInstance().loadImageSync("assets://img/tut_0.png"));
    }
}
