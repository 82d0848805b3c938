/*
 * Robolectric tests of the local cache behind the wish list and tours. They write items, tours and
 * filter tags through CacheData and read them back, check how reloadCache splits the items between
 * EventRegistry's primary and secondary lists, and open the details screen on a cached event.
 * Every call goes through the same app context, so each step in a test sees the rows the steps
 * before it left. The last test writes an older schema by hand, and CacheData's next access runs
 * the upgrade.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import it.ixdevex.jol.AppTestBase;
import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

public class CacheDataTest extends AppTestBase {

    /**
     * Builds a fully filled item so that a round trip can compare every stored field. Only the id,
     * type and latitude vary; the longitude, category, time, place and reviews are the same for
     * every item.
     */
    private static WishListEvent item(String id, String type, double lat) {
        WishListEvent item = new WishListEvent(id);
        item.setTitle("Title " + id);
        item.setType(type);
        item.setLat(lat);
        item.setLon(9.19);
        item.setCategory("Music");
        item.setTime("2026-12-12T20:00");
        item.setImageURL("http://images.example/" + id + ".png");
        item.getPlace().setAddress("Via Dante 1");
        item.getPlace().setLocality("Milano");
        item.setReviews(Arrays.asList("good", "fine"));
        return item;
    }

    @Test
    public void cachesTheWishListAndSplitsEventsFromPlaces() {
        WishListEvent attended = item("ev1", "Event", 45.46);
        attended.setAttended(true);
        // After these two calls the cache holds three items: ev1 (attended), pl1 and pl2.
        CacheData.saveItems(app, Arrays.asList(attended, item("pl1", "Poi", 45.47)));
        CacheData.saveItem(app, item("pl2", "Poi", 45.48));

        // The place's address and locality sit on a nested object, so the read must rebuild that
        // object as well as the flat fields.
        WishListEvent read = CacheData.getItem(app, "ev1");
        assertTrue(read.getAttended());
        assertEquals("Title ev1", read.getTitle());
        assertEquals("Via Dante 1", read.getPlace().getAddress());
        assertEquals("Milano", read.getPlace().getLocality());
        assertEquals("2026-12-12T20:00", read.getTime());
        assertEquals("Music", read.getCategory());
        assertEquals("http://images.example/ev1.png", read.getImageURL());
        assertEquals(Arrays.asList("good", "fine"), read.getReviews());

        // The one "Event" item becomes the single primary event, and the two "Poi" items become
        // the two secondary ones.
        CacheData.reloadCache(app);
        assertEquals(1, EventRegistry.getPrimaryEvents().size());
        assertEquals(2, EventRegistry.getSecondaryEvents().size());

        // Removing one of the three items leaves two, and reading the removed id gives null.
        CacheData.removeItem(app, "pl1");
        assertNull(CacheData.getItem(app, "pl1"));
        assertEquals(2, CacheData.getItemCount(app));

        // saveItems replaces the whole cache; an item without coordinates is not upserted
        CacheData.saveItems(app, Arrays.asList(item("ev2", "Event", 45.46)));
        WishListEvent noCoordinates = new WishListEvent("x");
        CacheData.saveItem(app, noCoordinates);
        assertEquals(1, CacheData.getItems(app).size());
    }

    @Test
    public void keepsAnOwnTourWithItsStopsAndTags() {
        TourItem tour = new TourItem();
        tour.setTitle("My walk");
        tour.setNotes("Custom");
        tour.setDuration(30);
        tour.setEvents(Arrays.asList(item("ev1", "Event", 45.46), item("pl1", "Poi", 45.47), item("pl2", "Poi", 45.48)));
        tour.setThematicTags(Arrays.asList("art", "food"));
        assertTrue(CacheData.saveTour(app, tour));

        // The saved tour comes back first in the list. Its stop types come back upper-cased, so
        // "Event" is read as "EVENT".
        TourItem saved = CacheData.getTours(app).get(0);
        assertEquals("Custom", saved.getNotes());
        assertEquals(Arrays.asList("art", "food"), saved.getThematicTags());
        List<WishListEvent> stops = saved.getEvents();
        assertEquals("EVENT", stops.get(0).getType());
        assertEquals("POI", stops.get(1).getType());

        // Swapping the first two stops puts pl1 at index 0 when the tour is read again.
        assertTrue(CacheData.swapTourItems(app, stops.get(0), stops.get(1)));
        assertEquals("pl1", CacheData.getTours(app).get(0).getEvents().get(0).getItemId());

        // Removing pl2 from the tours takes the tour from three stops to two.
        assertTrue(CacheData.removeItemFromTours(app, "pl2"));
        assertEquals(2, CacheData.getTours(app).get(0).getEvents().size());

        // The duration goes from 30 to 45.
        assertTrue(CacheData.updateTourDuration(app, saved.getTourItemId(), 45));
        assertEquals(45, CacheData.getTours(app).get(0).getDuration());

        assertTrue(CacheData.deleteTour(app, saved.getTourItemId()));
        assertTrue(CacheData.getTours(app).isEmpty());
    }

    @Test
    public void storesTheFilterTagsByKind() {
        // Server names and UI labels are paired by position, and the tag map is keyed by label, so
        // "Food" maps to "food".
        EventTags tags = ContentParser.parseThematicTags("{\"thematic_tags\":[\"art\",\"food\"],"
                + "\"thematic_tags_ui\":[\"Art\",\"Food\"],\"duration_tags\":[\"short\"],\"duration_tags_ui\":[\"Short\"]}");
        CacheData.saveTags(app, tags);
        Map<String, String> thematic = CacheData.getTagMap(app, TourDatabase.TagType.THEMATIC);
        assertEquals("food", thematic.get("Food"));
        assertEquals(2, thematic.size());
        assertEquals("short", CacheData.getTagMap(app, TourDatabase.TagType.DURATION).get("Short"));

        // labels that don't pair with the server names are skipped, after the old tags are gone
        tags.setDurationLabelTags(Arrays.asList("Short", "Long"));
        CacheData.saveTags(app, tags);
        // "Short" would still pair with "short" by position, yet it is missing, so the whole
        // duration list is dropped when the counts differ.
        assertFalse(CacheData.getTagMap(app, TourDatabase.TagType.DURATION).containsKey("Short"));
    }

    @Test
    public void aCachedEventAtNoonShowsNoonOnItsDetails() {
        WishListEvent event = item("ev99", "Event", 45.46);
        // The times carry a "Z" suffix, and both checks below expect the wall-clock 12:30 start
        // written in this string.
        event.setTime("2027-06-12T12:30:00Z");
        event.setTimeEnd("2027-06-12T14:00:00Z");
        CacheData.saveItem(app, event);
        // opened as the geofence notification opens it
        DetailsWishList details = Robolectric.buildActivity(DetailsWishList.class,
                new Intent(app, DetailsWishList.class).putExtra("item", CacheData.getItem(app, "ev99"))).setup().get();
        assertTrue(shows(details, "Jun 12, 2027 12:30"));
        // as the nearby list reads an event's start
        Calendar start = Calendar.getInstance();
        // The start is read back in the default Calendar zone and must still give hour 12.
        start.setTime(DateTimeUtils.parseDateTime(event.getTime()));
        assertEquals(12, start.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void anOlderCacheIsUpgradedKeepingTheWishListAndTheTags() {
        // version 4: the tables of the version 3 to 4 step, with a wish-list item and a tag
        SQLiteDatabase old = app.openOrCreateDatabase(app.getString(R.string.db_name), Context.MODE_PRIVATE, null);
        for (int sql : new int[] {R.string.items_creation, R.string.tour_creation, R.string.itemtour_creation,
                R.string.tourtag_creation, R.string.tags_creation}) {
            old.execSQL(app.getString(sql));
        }
        ContentValues row = new ContentValues();
        row.put("_id", "pl1");
        row.put("title", "Duomo");
        row.put("attended", 0);
        old.insert("items", null, row);
        ContentValues tag = new ContentValues();
        tag.put("tagname_server", "art");
        tag.put("tagname_label", "Art");
        tag.put("tagname_type", TourDatabase.TagType.THEMATIC.name());
        old.insert("tags", null, tag);
        // Marking the file as version 4 makes CacheData's next open run the upgrade. The two reads
        // below show that the item and the tag survive it.
        old.setVersion(4);
        old.close();
        assertEquals("Duomo", CacheData.getItem(app, "pl1").getTitle());
        assertEquals("art", CacheData.getTagMap(app, TourDatabase.TagType.THEMATIC).get("Art"));

        // version 1: only the items table, dropped by the first step
        CacheOpenHelper.getInstance(app).close();
        old = app.openOrCreateDatabase(app.getString(R.string.db_name), Context.MODE_PRIVATE, null);
        // Dropping these four tables leaves only the items table, which is the shape of a version
        // 1 file.
        old.execSQL("DROP TABLE tour");
        old.execSQL("DROP TABLE itemtour");
        old.execSQL("DROP TABLE tourtag");
        old.execSQL("DROP TABLE tags");
        old.setVersion(1);
        old.close();
        CacheData.saveItem(app, item("ev1", "Event", 45.46));
        // A count of 1 shows the upgrade from version 1 kept none of the old rows (pl1 is gone)
        // and left a usable items table.
        assertEquals(1, CacheData.getItemCount(app));
    }
}
