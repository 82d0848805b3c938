/*
 * Tests DirectionsTask against the directions service. With the third argument true, the stops
 * after the origin come back in walking order. With it false, they keep the order given. A request
 * with no points yields an empty result. Results arrive through the callback, so each step idles
 * until the list has grown by one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.ixdevex.jol.AppTestBase;

public class DirectionsTaskTest extends AppTestBase {

    @Test
    public void givesTheStopsInWalkingOrderWithoutTheOriginAndNothingOnFailure() throws Exception {
        GeoPoint origin = new GeoPoint(0, "myPosition", 45.4642, 9.19);
        GeoPoint far = new GeoPoint(1, "Brera", 45.4719, 9.1879);
        GeoPoint near = new GeoPoint(2, "Galleria", 45.4657, 9.19);
        List<List<MapViewData>> got = new ArrayList<>();

        // Galleria lies just north of the origin and Brera farther off, so walking order puts near
        // before far. The origin is left out of items but still gives route.start.
        new DirectionsTask(app, got::add, true).execute(origin, far, near);
        idleUntil(() -> got.size() == 1);
        MapViewData route = got.get(0).get(0);
        assertEquals(Arrays.asList(near, far), route.items);
        assertEquals(new LatLng(45.4642, 9.19), route.start);
        assertEquals(new LatLng(45.4719, 9.1879), route.end);
        assertEquals(3, route.route.size());
        assertTrue(route.duration.seconds > 0);
        // The duration text is formatDuration of the seconds converted to milliseconds, for
        // example 600 s passed as 600000.
        assertEquals(AppUtils.formatDuration(app, route.duration.seconds * 1000L), route.duration.text);
        // The distance text is whole meters or kilometers, such as "850m" or "2km".
        assertTrue(route.distance.text, route.distance.text.matches("\\d+k?m"));

        // an own tour's order is kept
        new DirectionsTask(app, got::add, false).execute(origin, far, near);
        idleUntil(() -> got.size() == 2);
        assertEquals(Arrays.asList(far, near), got.get(1).get(0).items);

        // the server refuses a request without points
        new DirectionsTask(app, got::add, true).execute();
        idleUntil(() -> got.size() == 3);
        assertTrue(got.get(2).isEmpty());
    }
}
