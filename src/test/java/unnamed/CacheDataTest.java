package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import it.ixdevex.jol.AppTestBase;

public class CacheDataTest extends AppTestBase {

    private static WishListEvent item(String id, String type, double lat) {
        WishListEvent item = new WishListEvent(id);
        item.setTitle("Title " + id);
        item.setType(type);
        item.setLat(lat);
        item.setLon(9.19);
        item.setCategory("Music");
        item.setTime("2026-12-12T20:00");
        item.setImageURL("http://images.example/" + id + ".png");
        item.getPlace().setFallbackName("Via Dante 1");
        item.getPlace().setStreet("Milano");
        item.setReviews(Arrays.asList("good", "fine"));
        return item;
    }

    @Test
    public void cachesTheWishListAndSplitsEventsFromPlaces() {
        CacheData.saveItems(app, Arrays.asList(item("ev1", "Event", 45.46), item("pl1", "Poi", 45.47)));
        CacheData.saveItem(app, item("pl2", "Poi", 45.48));

        WishListEvent read = CacheData.getItem(app, "ev1");
        assertEquals("Title ev1", read.getTitle());
        assertEquals("Via Dante 1", read.getPlace().getName());
        assertEquals("Milano", read.getPlace().getStreet());
        assertEquals("2026-12-12T20:00", read.getTime());
        assertEquals("Music", read.getCategory());
        assertEquals("http://images.example/ev1.png", read.getImageURL());
        assertEquals(Arrays.asList("good", "fine"), read.getReviews());

        CacheData.reloadCache(app);
        assertEquals(1, EventRegistry.getPrimaryEvents().size());
        assertEquals(2, EventRegistry.getSecondaryEvents().size());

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
        tour.setType("Custom");
        tour.setDuration(30);
        tour.setEvents(Arrays.asList(item("ev1", "Event", 45.46), item("pl1", "Poi", 45.47), item("pl2", "Poi", 45.48)));
        tour.setThematicTags(Arrays.asList("art", "food"));
        assertTrue(CacheData.saveTour(app, tour));

        TourItem saved = CacheData.getTours(app).get(0);
        assertEquals("Custom", saved.getNotes());
        assertEquals(Arrays.asList("art", "food"), saved.getTags());
        List<WishListEvent> stops = saved.getEvents();
        assertEquals("EVENT", stops.get(0).getType());
        assertEquals("POI", stops.get(1).getType());

        assertTrue(CacheData.isSameTourGroup(app, stops.get(0), stops.get(1)));
        assertEquals("pl1", CacheData.getTours(app).get(0).getEvents().get(0).getItemId());

        assertTrue(CacheData.deleteItemRecord(app, "pl2"));
        assertEquals(2, CacheData.getTours(app).get(0).getEvents().size());

        assertTrue(CacheData.updateRating(app, saved.getId(), 45));
        assertEquals(45, CacheData.getTours(app).get(0).getDuration());

        assertTrue(CacheData.isItemComplete(app, saved.getId()));
        assertTrue(CacheData.getTours(app).isEmpty());
    }

    @Test
    public void storesTheFilterTagsByKind() {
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
        assertFalse(CacheData.getTagMap(app, TourDatabase.TagType.DURATION).containsKey("Short"));
    }
}
