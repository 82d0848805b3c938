/*
 * Stores and reads the app's saved items, tours and tag tables through TourDatabase, turning
 * WishListEvent and TourItem objects into column values and back. Each public method opens its own
 * TourDatabase, runs its queries and closes it, so no connection is shared between calls. Many
 * methods catch exceptions, log them and return null, false or partial results instead of
 * throwing. removeItem, saveItem and saveItems then ask GeofenceLocationService to update
 * geofences, and reloadCache rebuilds the EventRegistry's two maps from the stored items. A tour
 * is stored as a tour row plus link rows to item ids and rows for its thematic tags.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CacheData {
    // Separator used to store a list of reviews in a single column
    private static String SEPARATOR = "__,__";

    /**
     * Deletes the stored row for itemId, then refreshes geofences once the database is closed.
     */
    public static void removeItem(Context context, String itemId) {
        TourDatabase db = new TourDatabase(context);
        db.open();
        db.deleteItem(itemId);
        db.close();
        GeofenceLocationService.updateGeofences(context);
    }

    /**
     * Inserts or updates one item via upsertItem. Items with a null id or missing lat/lon are not
     * written, but geofences are refreshed anyway.
     */
    public static void saveItem(Context context, WishListEvent item) {
        TourDatabase db = new TourDatabase(context);
        db.open();
        upsertItem(db, item);
        db.close();
        GeofenceLocationService.updateGeofences(context);
    }

    public static void saveItems(Context context, List<WishListEvent> items) {
        TourDatabase db = new TourDatabase(context);
        db.open();
        // Replaces the whole cache: every stored item is deleted before the new list is written,
        // so items left out of the list are gone, and an empty list leaves the table empty.
        db.deleteAllItems();
        Iterator<WishListEvent> iterator = items.iterator();
        while (iterator.hasNext()) {
            WishListEvent item = iterator.next();
            // Items without an id are skipped. Unlike upsertItem, no lat/lon check is made here.
            if (item.getItemId() != null) {
                insertItem(db, item);
            }
        }
        db.close();
        // The geofence refresh is skipped when context is null.
        if (context != null) {
            GeofenceLocationService.updateGeofences(context);
        }
    }

    /**
     * Writes one new row, with the reviews flattened by joinStrings. Any exception is logged and
     * the item is skipped, so one bad item does not stop saveItems. Examples are a null attended
     * flag, whose booleanValue() throws, or a null place.
     */
    private static void insertItem(TourDatabase db, WishListEvent item) {
        try {
            db.insertItem(item.getItemId(), item.getTitle(),
                    item.getLat(), item.getLon(), item.getAttended().booleanValue(),
                    item.getDescription(), item.getPlace().getAddress(), item.getPlace().getLocality(),
                    item.getTime(), item.getTimeEnd(), item.getCategory(), item.getImageURL(),
                    item.getRating(), item.getSource(), item.getAttendeDate(),
                    item.getType(), item.getTelephone(), item.getDistance(),
                    joinStrings(item.getReviews()), item.getUrl());
        } catch (Exception e) {
            Log.d("CacheData", e.toString());
        }
    }

    private static void upsertItem(TourDatabase db, WishListEvent item) {
        try {
            if (item.getItemId() != null) {
                // hasItem decides between update and insert, so saving the same id twice keeps one
                // row.
                Boolean exists = db.hasItem(item.getItemId());
                // Items without both coordinates are neither inserted nor updated.
                if ((item.getLat() != null) && (item.getLon() != null)) {
                    if (exists.booleanValue()) {
                        db.updateItem(item.getItemId(), item.getTitle(), item.getLat(),
                                item.getLon(), item.getAttended().booleanValue(), item.getDescription(),
                                item.getPlace().getAddress(), item.getPlace().getLocality(), item.getTime(), item.getTimeEnd(),
                                item.getCategory(), item.getImageURL(), item.getRating(),
                                item.getSource(), item.getAttendeDate(), item.getType(),
                                item.getTelephone(), item.getDistance(), joinStrings(item.getReviews()), item.getUrl());
                    } else {
                        insertItem(db, item);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("CacheData", e.toString());
        }
    }

    /**
     * Appends SEPARATOR after every entry, including the last, so ["a","b"] gives "a__,__b__,__".
     * A null or empty list gives null, so the column stays null.
     */
    private static String joinStrings(List<String> strings) {
        String joined = null;
        if ((strings != null) && (strings.size() != 0)) {
            StringBuilder builder = new StringBuilder();
            Iterator<String> iterator = strings.iterator();
            while (iterator.hasNext()) {
                builder.append(iterator.next());
                builder.append(SEPARATOR);
            }
            joined = builder.toString();
        }
        return joined;
    }

    /**
     * Inverse of joinStrings. String.split takes a regex, but SEPARATOR has no special characters,
     * and split drops trailing empty strings, so "a__,__b__,__" gives ["a","b"]. The list from
     * Arrays.asList is fixed-size, so adding or removing entries throws. Null gives an empty,
     * modifiable list.
     */
    private static List<String> splitStrings(String joined) {
        List<String> strings;
        if (joined != null) {
            strings = Arrays.asList(joined.split(SEPARATOR));
        } else {
            strings = new ArrayList<>();
        }
        return strings;
    }

    /**
     * Returns the distinct non-null values from the first column of queryItemImageUrls. It returns
     * null, not an empty set, when the cursor is null or has no rows.
     */
    public static Set<String> getItemImageUrls(Context context) {
        Set<String> urls = null;
        TourDatabase db = new TourDatabase(context);
        db.open();
        Cursor cursor = db.queryItemImageUrls();
        if ((cursor != null) && (cursor.getCount() > 0)) {
            urls = new HashSet<>();
            while (cursor.moveToNext()) {
                String url = cursor.getString(0);
                if (url != null) {
                    urls.add(url);
                }
            }
            cursor.close();
        }
        db.close();
        return urls;
    }

    public static int getItemCount(Context context) {
        TourDatabase db = new TourDatabase(context);
        db.open();
        Cursor cursor = db.countItems();
        // The count query yields one row, and its first column holds the count.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Returns every stored item in cursor order. The result is null when the cursor is null or
     * opening fails. If reading fails part-way, the rows read so far are returned.
     */
    public static List<WishListEvent> getItems(Context context) {
        List<WishListEvent> items = null;
        try {
            TourDatabase db = new TourDatabase(context);
            db.open();
            Cursor cursor = db.queryAllItems();
            if (cursor != null) {
                items = new ArrayList<>();
                while (cursor.moveToNext()) {
                    items.add(readItem(cursor));
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Log.d("CacheData", e.toString());
        }
        return items;
    }

    /**
     * Reads the same rows as getItems but keys them by item id, so for duplicate ids the later row
     * wins. On failure it returns an empty or partial map rather than null.
     */
    public static Map<String, WishListEvent> getItemMap(Context context) {
        Map<String, WishListEvent> items = new HashMap<>();
        try {
            TourDatabase db = new TourDatabase(context);
            db.open();
            Cursor cursor = db.queryAllItems();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    WishListEvent item = readItem(cursor);
                    items.put(item.getItemId(), item);
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Log.d("CacheData", e.toString());
        }
        return items;
    }

    public static WishListEvent getItem(Context context, String itemId) {
        WishListEvent result = null;
        try {
            TourDatabase db = new TourDatabase(context);
            db.open();
            Cursor cursor = db.queryItem(itemId);
            // A result is produced only when exactly one row matches. Zero or several matching
            // rows give null.
            if ((cursor != null) && (cursor.getCount() == 1)) {
                while (cursor.moveToNext()) {
                    result = readItem(cursor);
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Log.d("CacheData", e.toString());
        }
        return result;
    }

    /**
     * Rebuilds the EventRegistry maps, both keyed by item id. Items whose type equals the EVENT
     * search label go to the primary map and the rest to the secondary map. The registry maps are
     * cleared first, so if nothing can be read both end up empty.
     */
    public static void reloadCache(Context context) {
        Map<String, WishListEvent> otherEvents = new HashMap<>();
        Map<String, WishListEvent> eventEvents = new HashMap<>();
        EventRegistry.getPrimaryEvents().clear();
        EventRegistry.getSecondaryEvents().clear();
        List<WishListEvent> items = getItems(context);
        if (items != null) {
            for (WishListEvent event : items) {
                if (event.getType().equals(SearchType.EVENT.getLabel())) {
                    eventEvents.put(event.getItemId(), event);
                } else {
                    otherEvents.put(event.getItemId(), event);
                }
            }
        }
        EventRegistry.setPrimaryEvents(eventEvents);
        EventRegistry.setSecondaryEvents(otherEvents);
    }

    /**
     * Maps one cursor row to a WishListEvent by column name. If a lookup or read throws, the
     * fields set so far are kept and the partly filled event is still returned.
     */
    private static WishListEvent readItem(Cursor cursor) {
        WishListEvent event = new WishListEvent();
        try {
            event.setItemId(cursor.getString(cursor.getColumnIndex("_id")));
            event.setLat(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("lat"))));
            event.setLon(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("lon"))));
            // attended is stored as an integer, and any non-zero value reads as true.
            event.setAttended(cursor.getInt(cursor.getColumnIndex("attended")) != 0);
            event.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            event.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            event.getPlace().setAddress(cursor.getString(cursor.getColumnIndex("address")));
            event.getPlace().setLocality(cursor.getString(cursor.getColumnIndex("locality")));
            event.setTime(cursor.getString(cursor.getColumnIndex("time")));
            event.setTimeEnd(cursor.getString(cursor.getColumnIndex("timeEnd")));
            event.setCategory(cursor.getString(cursor.getColumnIndex("category")));
            event.setImageURL(cursor.getString(cursor.getColumnIndex("imageURL")));
            event.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
            event.setSource(cursor.getString(cursor.getColumnIndex("source")));
            event.setAttendeDate(cursor.getString(cursor.getColumnIndex("attendeDate")));
            event.setType(cursor.getString(cursor.getColumnIndex("type")));
            event.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
            event.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
            // Reviews are stored joined by joinStrings and split back here.
            event.setReviews(splitStrings(cursor.getString(cursor.getColumnIndex("reviews"))));
            event.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        } catch (Exception e) {
            Log.d("CacheData", e.toString());
        }
        return event;
    }

    /**
     * Inserts the tour row, then one link row per event and one row per thematic tag. Each link is
     * typed EVENT or POI from the item's type. Returns true only if the tour id is positive and
     * every insert returned a positive id.
     */
    public static boolean saveTour(Context context, TourItem tour) {
        boolean res = false;
        TourDatabase tdb = new TourDatabase(context);

        tdb.open();
        try {
            long tourId = tdb.insertTour(tour.getDuration(), tour.getTitle(),
                    tour.getPicture(), tour.getRemark(), tour.getDurationTag(), tour.getNotes());

            if (tourId > 0) {
                res = true;
                if (tour.getEvents() != null)
                    for (WishListEvent place : tour.getEvents()) {
                        // Because res is combined with &&, once one insert fails the remaining
                        // link and tag inserts are not attempted. Rows written before that point
                        // are not removed by this method.
                        if (PlaceType.fromLabel(place.getType()) == PlaceType.EVENT)
                            res = res && (tdb.insertItemTour(tourId, place.getItemId(), TourDatabase.ItemTourType.EVENT) > 0);
                        else
                            res = res && (tdb.insertItemTour(tourId, place.getItemId(), TourDatabase.ItemTourType.POI) > 0);
                    }
                // save tags
                if (tour.getThematicTags() != null)
                    for (String tag : tour.getThematicTags()) {
                        res = res && (tdb.insertTourTag(tourId, tag) > 0);
                    }
            }
        } catch (Exception e) {
            Log.d("CacheData", e.toString());
        }
        tdb.close();
        return res;
    }

    /**
     * Deletes the tour row, then its item links, then its tags. Because && short-circuits, a false
     * from an earlier delete skips the later ones, and the result is false.
     */
    public static boolean deleteTour(Context context, String tourId) {
        boolean result = false;
        TourDatabase db = new TourDatabase(context);
        db.open();

        try {
            if (db.deleteTour(tourId) && db.deleteItemToursByTour(tourId) && db.deleteTourTags(tourId))
                result = true;
        } catch (Exception e) {
            Log.d("CacheData", e.toString());
        }
        db.close();

        return result;
    }

    /**
     * Writes the duration through updateTourDuration for the tour with this id.
     */
    public static boolean updateTourDuration(Context context, String tourId, int duration) {
        boolean result = false;
        TourDatabase db = new TourDatabase(context);
        db.open();
        try {
            result = db.updateTourDuration(tourId, duration);
        } catch (Exception e) {
            Log.d("CacheData", e.toString());
        }
        db.close();
        return result;
    }

    /**
     * Removes this item's tour links via deleteItemToursByItem. The item row itself is not touched
     * here.
     */
    public static boolean removeItemFromTours(Context context, String itemId) {
        boolean result = false;
        TourDatabase db = new TourDatabase(context);
        db.open();

        try {
            result = db.deleteItemToursByItem(itemId);
        } catch (Exception e) {
            Log.d("CacheData", e.toString());
        }

        db.close();
        return result;
    }

    /**
     * Swaps two items inside tours by rewriting their link rows. Item1's link gets item2's id and
     * type, and item2's link gets item1's. If an item has several link rows, only the last one
     * read is used.
     */
    public static boolean swapTourItems(Context context, WishListEvent item1, WishListEvent item2) {
        boolean result = true;
        TourDatabase tdb = new TourDatabase(context);
        tdb.open();
        Cursor cursor = tdb.queryItemTourIdsByItem(item1.getItemId());
        String itemTourId1 = null;
        String itemTourId2 = null;
        while (cursor.moveToNext()) {
            itemTourId1 = cursor.getString(cursor.getColumnIndex("itemtour_id"));
        }
        cursor = tdb.queryItemTourIdsByItem(item2.getItemId());

        while (cursor.moveToNext()) {
            itemTourId2 = cursor.getString(cursor.getColumnIndex("itemtour_id"));
        }
        boolean res1, res2;
        // The link type follows the item moving into the row, so EVENT or POI stays matched to the
        // item id.
        if (PlaceType.fromLabel(item2.getType()) == PlaceType.EVENT)
            res1 = tdb.updateItemTour(itemTourId1, item2.getItemId(), TourDatabase.ItemTourType.EVENT);
        else
            res1 = tdb.updateItemTour(itemTourId1, item2.getItemId(), TourDatabase.ItemTourType.POI);
        // The second update is attempted only if the first succeeded. result is still true here,
        // so res2 is true only when both updates succeed.
        if (PlaceType.fromLabel(item1.getType()) == PlaceType.EVENT)
            res2 = res1 && tdb.updateItemTour(itemTourId2, item1.getItemId(), TourDatabase.ItemTourType.EVENT);
        else
            if (res1 && tdb.updateItemTour(itemTourId2, item1.getItemId(), TourDatabase.ItemTourType.POI))
                res2 = result;
            else
                res2 = false;
        tdb.close();
        return res2;
    }

    /**
     * Reads all tours with their tag lists and linked items. Linked items hold only the id and the
     * link type name, so full item data must come from getItem or getItemMap. Returns null if the
     * tour cursor is null. On an exception, the tours read so far are returned.
     */
    public static List<TourItem> getTours(Context context) {
        TourDatabase db = new TourDatabase(context);
        db.open();
        List<TourItem> tours = null;

        try {
            Cursor tourCursor = db.queryTours();
            if (tourCursor != null) {
                tours = new ArrayList<>();
                while (tourCursor.moveToNext()) {
                    TourItem tour = readTour(tourCursor);
                    Cursor tagCursor = db.queryTourTags(tour.getTourItemId());
                    if (tagCursor != null) {
                        List<String> tags = new ArrayList<>();
                        while (tagCursor.moveToNext()) {
                            tags.add(tagCursor.getString(tagCursor.getColumnIndex("tourtag_tag")));
                        }
                        tour.setThematicTags(tags);
                        tagCursor.close();
                    }
                    Cursor itemCursor = db.queryItemToursByTour(tour.getTourItemId());
                    if (itemCursor != null) {
                        List<WishListEvent> events = new ArrayList<>();
                        while (itemCursor.moveToNext()) {
                            // valueOf throws for a stored type name that is not an ItemTourType
                            // constant, which ends the whole read through the catch below.
                            TourDatabase.ItemTourType type = TourDatabase.ItemTourType.valueOf(itemCursor.getString(itemCursor.getColumnIndex("itemtour_type")));
                            String itemId = itemCursor.getString(itemCursor.getColumnIndex("itemtour_itemid"));
                            WishListEvent event = new WishListEvent(itemId);
                            event.setType(type.toString());
                            events.add(event);
                        }
                        tour.setEvents(events);
                        itemCursor.close();
                    }
                    tours.add(tour);
                }
                tourCursor.close();
            }
        } catch (Exception e) {
            Log.d("CacheData", e.toString());
        }
        db.close();

        return tours;
    }

    /**
     * Notes are read back from the tour_custom_tag column. If a read throws, the partly filled
     * tour is returned.
     */
    private static TourItem readTour(Cursor cursor) {
        TourItem tour = new TourItem();
        try {
            tour.setTourItemId(cursor.getString(cursor.getColumnIndex("tour_id")));
            tour.setDuration(cursor.getInt(cursor.getColumnIndex("tour_duration")));
            tour.setTitle(cursor.getString(cursor.getColumnIndex("tour_title")));
            tour.setPicture(cursor.getString(cursor.getColumnIndex("tour_picture")));
            tour.setRemark(cursor.getString(cursor.getColumnIndex("tour_remark")));
            tour.setDurationTag(cursor.getString(cursor.getColumnIndex("tour_duration_tag")));
            tour.setNotes(cursor.getString(cursor.getColumnIndex("tour_custom_tag")));
        } catch (Exception e) {
            Log.d("CacheData", e.toString());
        }
        return tour;
    }

    /**
     * Replaces all stored tags, pairing server names and labels by position. A category whose two
     * lists differ in size is skipped entirely. For example, 3 thematic server tags with 2 labels
     * store no thematic tags, although the old ones were already deleted. Returns true whatever
     * the outcome.
     */
    public static boolean saveTags(Context context, EventTags tags) {
        TourDatabase db = new TourDatabase(context);
        db.open();
        try {
            db.deleteAllTags();
            if (tags.getThematicServerTags().size() == tags.getThematicLabelTags().size()) {
                Iterator<String> serverIterator = tags.getThematicServerTags().iterator();
                Iterator<String> labelIterator = tags.getThematicLabelTags().iterator();
                while (serverIterator.hasNext()) {
                    db.insertTag(serverIterator.next(), labelIterator.next(), TourDatabase.TagType.THEMATIC);
                }
            }
            if (tags.getDurationServerTags().size() == tags.getDurationLabelTags().size()) {
                Iterator<String> serverIterator = tags.getDurationServerTags().iterator();
                Iterator<String> labelIterator = tags.getDurationLabelTags().iterator();
                while (serverIterator.hasNext()) {
                    db.insertTag(serverIterator.next(), labelIterator.next(), TourDatabase.TagType.DURATION);
                }
            }
        } catch (Exception e) {
            Log.d("CacheData", e.toString());
        }
        db.close();
        return true;
    }

    /**
     * Maps label to server name for one tag type, the reverse of the argument order given to
     * insertTag. Duplicate labels keep the last row. Returns the entries read so far, possibly an
     * empty map, if the query fails.
     */
    public static Map<String, String> getTagMap(Context context, TourDatabase.TagType type) {
        TourDatabase db = new TourDatabase(context);
        Map<String, String> tags = new HashMap<>();
        db.open();
        try {
            Cursor cursor = db.queryTagsByType(type);
            while (cursor.moveToNext()) {
                String serverName = cursor.getString(cursor.getColumnIndex("tagname_server"));
                tags.put(cursor.getString(cursor.getColumnIndex("tagname_label")), serverName);
            }
        } catch (Exception e) {
            Log.d("CacheData", e.toString());
        }
        db.close();
        return tags;
    }
}
