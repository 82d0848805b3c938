package unnamed;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;

import it.ixdevex.jol.AppTestBase;

public class TourDatabaseTest extends AppTestBase {

    @Test
    public void storesATourWithItsStopsInTheCacheSchema() {
        TourDatabase db = new TourDatabase(app).open();
        long tourId = db.insertTour(90, "Walk", "pic", "motto", "short", "Custom");
        db.insertItemTour(tourId, "ev1", TourDatabase.ItemTourType.EVENT);
        db.insertItemTour(tourId, "pl1", TourDatabase.ItemTourType.POI);
        Cursor stops = db.queryItemToursByTour(String.valueOf(tourId));
        assertEquals(2, stops.getCount());
        stops.close();
        db.close();
    }
}
