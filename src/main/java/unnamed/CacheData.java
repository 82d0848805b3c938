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

/**
 * Static helpers that persist wish-list items, tours and tags through TourDatabase. Each public
 * method opens its own database, does its work and closes it again, so calls don't share state
 * between them.
 */
public class CacheData {
    // Separator used to store a list of reviews in a single column
    private static String SEPARATOR = "__,__";

    public static void removeItem(Context paramContext, String paramString) {
        TourDatabase localTourDatabase = new TourDatabase(paramContext);
        localTourDatabase.open();
        localTourDatabase.deleteItem(paramString);
        localTourDatabase.close();
        GeofenceLocationService.updateGeofences(paramContext);
    }

    public static void saveItem(Context paramContext, WishListEvent paramWishListEvent) {
        TourDatabase localTourDatabase = new TourDatabase(paramContext);
        localTourDatabase.open();
        upsertItem(localTourDatabase, paramWishListEvent);
        localTourDatabase.close();
        GeofenceLocationService.updateGeofences(paramContext);
    }

    /**
     * Replaces the whole cache. All rows are deleted first, so passing an empty list clears the
     * table. Items with a null id are skipped because the id is the row key.
     */
    public static void saveItems(Context paramContext, List<WishListEvent> paramList) {
        TourDatabase localTourDatabase = new TourDatabase(paramContext);
        localTourDatabase.open();
        localTourDatabase.deleteAllItems();
        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext()) {
            WishListEvent localWishListEvent = (WishListEvent) localIterator.next();
            if (localWishListEvent.getItemId() != null) {
                insertItem(localTourDatabase, localWishListEvent);
            }
        }
        localTourDatabase.close();
        // A null context skips the geofence refresh. The database is still built from that same
        // context before this point.
        if (paramContext != null) {
            GeofenceLocationService.updateGeofences(paramContext);
        }
    }

    /**
     * A null attended flag or a null place throws here. The exception is logged and the item is
     * not inserted.
     */
    private static void insertItem(TourDatabase paramTourDatabase, WishListEvent paramWishListEvent) {
        try {
            paramTourDatabase.insertItem(paramWishListEvent.getItemId(), paramWishListEvent.getTitle(),
                    paramWishListEvent.getLat(), paramWishListEvent.getLon(), paramWishListEvent.getAttended().booleanValue(),
                    paramWishListEvent.getDescription(), paramWishListEvent.getPlace().getAddress(), paramWishListEvent.getPlace().getLocality(),
                    paramWishListEvent.getTime(), paramWishListEvent.getTimeEnd(), paramWishListEvent.getCategory(), paramWishListEvent.getImageURL(),
                    paramWishListEvent.getRating(), paramWishListEvent.getSource(), paramWishListEvent.getAttendeDate(),
                    paramWishListEvent.getType(), paramWishListEvent.getTelephone(), paramWishListEvent.getDistance(),
                    joinStrings(paramWishListEvent.getReviews()), paramWishListEvent.getUrl());
        } catch (Exception localException) {
            Log.d("CacheData", localException.toString());
        }
    }

    /**
     * Items with no id, or missing latitude or longitude, are dropped without any message.
     * Geofences need both coordinates, so such an item is never stored here.
     */
    private static void upsertItem(TourDatabase paramTourDatabase, WishListEvent paramWishListEvent) {
        try {
            if (paramWishListEvent.getItemId() != null) {
                Boolean localBoolean = paramTourDatabase.hasItem(paramWishListEvent.getItemId());
                if ((paramWishListEvent.getLat() != null) && (paramWishListEvent.getLon() != null)) {
                    if (localBoolean.booleanValue()) {
                        paramTourDatabase.updateItem(paramWishListEvent.getItemId(), paramWishListEvent.getTitle(), paramWishListEvent.getLat(),
                                paramWishListEvent.getLon(), paramWishListEvent.getAttended().booleanValue(), paramWishListEvent.getDescription(),
                                paramWishListEvent.getPlace().getAddress(), paramWishListEvent.getPlace().getLocality(), paramWishListEvent.getTime(), paramWishListEvent.getTimeEnd(),
                                paramWishListEvent.getCategory(), paramWishListEvent.getImageURL(), paramWishListEvent.getRating(),
                                paramWishListEvent.getSource(), paramWishListEvent.getAttendeDate(), paramWishListEvent.getType(),
                                paramWishListEvent.getTelephone(), paramWishListEvent.getDistance(), joinStrings(paramWishListEvent.getReviews()), paramWishListEvent.getUrl());
                    } else {
                        insertItem(paramTourDatabase, paramWishListEvent);
                    }
                }
            }
        } catch (Exception localException) {
            Log.d("CacheData", localException.toString());
        }
    }

    /**
     * Every element is followed by SEPARATOR, so ["a","b"] becomes "a__,__b__,__". A null or empty
     * list gives null, so the column is stored empty instead of as "".
     */
    private static String joinStrings(List<String> paramList) {
        String localObject = null;
        if ((paramList != null) && (paramList.size() != 0)) {
            StringBuilder localStringBuilder = new StringBuilder();
            Iterator localIterator = paramList.iterator();
            while (localIterator.hasNext()) {
                localStringBuilder.append((String) localIterator.next());
                localStringBuilder.append(SEPARATOR);
            }
            localObject = localStringBuilder.toString();
        }
        return localObject;
    }

    /**
     * Undoes joinStrings. String.split drops the trailing empty string, so "a__,__b__,__" gives
     * [a, b]. The separator is used as a regex, and it holds no regex metacharacters. The list
     * returned for a non-null input is fixed-size, so callers cannot add to it. Null gives an
     * empty list that can be changed.
     */
    private static List<String> splitStrings(String paramString) {
        List<String> localObject;
        if (paramString != null) {
            localObject = Arrays.asList(paramString.split(SEPARATOR));
        } else {
            localObject = new ArrayList<>();
        }
        return localObject;
    }

    /**
     * Returns null, not an empty set, when the query yields no rows, so callers must null-check.
     * Only column 0 of queryItemImageUrls is collected, and null values are skipped.
     */
    public static Set<String> getItemIds(Context paramContext) {
        Set<String> localObject = null;
        TourDatabase localTourDatabase = new TourDatabase(paramContext);
        localTourDatabase.open();
        Cursor localCursor = localTourDatabase.queryItemImageUrls();
        if ((localCursor != null) && (localCursor.getCount() > 0)) {
            localObject = new HashSet<>();
            while (localCursor.moveToNext()) {
                String str = localCursor.getString(0);
                if (str != null) {
                    localObject.add(str);
                }
            }
            localCursor.close();
        }
        localTourDatabase.close();
        return localObject;
    }

    /**
     * Assumes countItems always returns exactly one row. An empty cursor would make getInt throw.
     */
    public static int getItemCount(Context paramContext) {
        TourDatabase localTourDatabase = new TourDatabase(paramContext);
        localTourDatabase.open();
        Cursor localCursor = localTourDatabase.countItems();
        localCursor.moveToFirst();
        int i = localCursor.getInt(0);
        localCursor.close();
        localTourDatabase.close();
        return i;
    }

    /**
     * Returns null if opening or querying fails, and an empty list if there are no rows. Compare
     * getItemMap, which always returns a map.
     */
    public static List<WishListEvent> getItems(Context paramContext) {
        List<WishListEvent> localList = null;
        try {
            TourDatabase localTourDatabase = new TourDatabase(paramContext);
            localTourDatabase.open();
            Cursor localCursor = localTourDatabase.queryAllItems();
            if (localCursor != null) {
                localList = new ArrayList<>();
                while (localCursor.moveToNext()) {
                    localList.add(readItem(localCursor));
                }
                localCursor.close();
            }
            localTourDatabase.close();
        } catch (Exception localException) {
            Log.d("CacheData", localException.toString());
        }
        return localList;
    }

    public static Map<String, WishListEvent> getItemMap(Context paramContext) {
        Map<String, WishListEvent> localHashMap = new HashMap<>();
        try {
            TourDatabase localTourDatabase = new TourDatabase(paramContext);
            localTourDatabase.open();
            Cursor localCursor = localTourDatabase.queryAllItems();
            if (localCursor != null) {
                while (localCursor.moveToNext()) {
                    WishListEvent localWishListEvent = readItem(localCursor);
                    // Rows that share an id collapse to the last one read.
                    localHashMap.put(localWishListEvent.getItemId(), localWishListEvent);
                }
                localCursor.close();
            }
            localTourDatabase.close();
        } catch (Exception localException) {
            Log.d("CacheData", localException.toString());
        }
        return localHashMap;
    }

    /**
     * Returns null unless exactly one row matches, so an item stored twice is treated as absent.
     */
    public static WishListEvent getItem(Context context, String itemId) {
        WishListEvent result = null;
        try {
            TourDatabase localTourDatabase = new TourDatabase(context);
            localTourDatabase.open();
            Cursor localCursor = localTourDatabase.queryItem(itemId);
            if ((localCursor != null) && (localCursor.getCount() == 1)) {
                while (localCursor.moveToNext()) {
                    result = readItem(localCursor);
                }
                localCursor.close();
            }
            localTourDatabase.close();
        } catch (Exception localException) {
            Log.d("CacheData", localException.toString());
        }
        return result;
    }

    /**
     * Rebuilds both registries from the database. Items whose type equals the EVENT label go to
     * the primary map and all others to the secondary map. A null type throws a
     * NullPointerException here.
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
     * Any missing column stops filling at that field. The partly filled event is still returned,
     * not null.
     */
    private static WishListEvent readItem(Cursor cursor) {
        WishListEvent event = new WishListEvent();
        try {
            event.setItemId(cursor.getString(cursor.getColumnIndex("_id")));
            // getDouble returns 0 for a NULL column, so a missing coordinate comes back as 0.0,
            // never null.
            event.setLat(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("lat"))));
            event.setLon(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("lon"))));
            event.setLon(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("lon"))));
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
            event.setReviews(splitStrings(cursor.getString(cursor.getColumnIndex("reviews"))));
            event.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        } catch (Exception localException) {
            Log.d("CacheData", localException.toString());
        }
        return event;
    }

    /**
     * Returns true only if the tour row and every link and tag insert succeed. Once one insert
     * fails, && skips the rest, so later items and tags are not written. Rows already inserted
     * stay, because there is no transaction.
     */
    public static boolean saveTour(Context paramContext, TourItem paramTourItem) {
        boolean res = false;
        TourDatabase tdb = new TourDatabase(paramContext);

        tdb.open();
        try {
            long tourId = tdb.insertTour(paramTourItem.getDuration(), paramTourItem.getTitle(),
                    paramTourItem.getPicture(), paramTourItem.getRemark(), paramTourItem.getDurationTag(), paramTourItem.getNotes());

            if (tourId > 0) {
                res = true;
                if (paramTourItem.getEvents() != null)
                    for (WishListEvent place : paramTourItem.getEvents()) {
                        if (PlaceType.fromLabel(place.getType()) == PlaceType.EVENT)
                            res = res && (tdb.insertItemTour(tourId, place.getItemId(), TourDatabase.ItemTourType.EVENT) > 0);
                        else
                            res = res && (tdb.insertItemTour(tourId, place.getItemId(), TourDatabase.ItemTourType.POI) > 0);
                    }
                // save tags
                if (paramTourItem.getThematicTags() != null)
                    for (String tag : paramTourItem.getThematicTags()) {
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
     * Deletes the tour, then its item links, then its tags. Because of &&, a failed step skips the
     * steps after it.
     */
    public static boolean isItemComplete(Context context, String itemId) {
        boolean result = false;
        TourDatabase db = new TourDatabase(context);
        db.open();

        try {
            if (db.deleteTour(itemId) && db.deleteItemToursByTour(itemId) && db.deleteTourTags(itemId))
                result = true;
        } catch (Exception localException) {
            Log.d("CacheData", localException.toString());
        }
        db.close();

        return result;
    }

    /**
     * Writes paramInt through updateTourDuration for the tour with this id.
     */
    public static boolean updateRating(Context context, String paramString, int paramInt) {
        boolean result = false;
        TourDatabase db = new TourDatabase(context);
        db.open();
        try {
            result = db.updateTourDuration(paramString, paramInt);
        } catch (Exception localException) {
            Log.d("CacheData", localException.toString());
        }
        db.close();
        return result;
    }

    public static boolean deleteItemRecord(Context paramContext, String paramString) {
        boolean result = false;
        TourDatabase db = new TourDatabase(paramContext);
        db.open();

        try {
            result = db.deleteItemToursByItem(paramString);
        } catch (Exception localException) {
            Log.d("CacheData", localException.toString());
        }

        db.close();
        return result;
    }

    /**
     * Swaps the items at two tour positions. Item 2 moves into item 1's link row, and item 1 into
     * item 2's. If an item has several links, only the last link row read is used. The swap is not
     * atomic, so if the second update fails the first remains.
     */
    public static boolean isSameTourGroup(Context paramContext, WishListEvent paramWishtListEvent1, WishListEvent paramWishtListEvent2) {
        boolean result = true;
        TourDatabase tdb = new TourDatabase(paramContext);
        tdb.open();
        Cursor localCursor = tdb.queryItemTourIdsByItem(paramWishtListEvent1.getItemId());
        String itId1 = null;
        String itId2 = null;
        while (localCursor.moveToNext()) {
            itId1 = localCursor.getString(localCursor.getColumnIndex("itemtour_id"));
        }
        localCursor = tdb.queryItemTourIdsByItem(paramWishtListEvent2.getItemId());

        while (localCursor.moveToNext()) {
            itId2 = localCursor.getString(localCursor.getColumnIndex("itemtour_id"));
        }
        boolean res1, res2;
        if (PlaceType.fromLabel(paramWishtListEvent2.getType()) == PlaceType.EVENT)
            res1 = tdb.updateItemTour(itId1, paramWishtListEvent2.getItemId(), TourDatabase.ItemTourType.EVENT);
        else
            res1 = tdb.updateItemTour(itId1, paramWishtListEvent2.getItemId(), TourDatabase.ItemTourType.POI);
        if (PlaceType.fromLabel(paramWishtListEvent1.getType()) == PlaceType.EVENT)
            res2 = res1 && tdb.updateItemTour(itId2, paramWishtListEvent1.getItemId(), TourDatabase.ItemTourType.EVENT);
        else
            if (res1 && tdb.updateItemTour(itId2, paramWishtListEvent1.getItemId(), TourDatabase.ItemTourType.POI))
                res2 = result;
            else
                res2 = false;
        tdb.close();
        return res2;
    }

    /**
     * Returns null if queryTours returns null. Tour events hold only an id and a type (the
     * ItemTourType name). Full item data must be looked up separately.
     */
    public static List<TourItem> getTours(Context paramContext) {
        TourDatabase localTourDatabase = new TourDatabase(paramContext);
        localTourDatabase.open();
        List<TourItem> localList = null;

        try {
            Cursor localCursor1 = localTourDatabase.queryTours();
            if (localCursor1 != null) {
                localList = new ArrayList<>();
                while (localCursor1.moveToNext()) {
                    TourItem localTourItem = readTour(localCursor1);
                    Cursor localCursor2 = localTourDatabase.queryTourTags(localTourItem.getTourItemId());
                    if (localCursor2 != null) {
                        List<String> localArrayList = new ArrayList<>();
                        while (localCursor2.moveToNext()) {
                            localArrayList.add(localCursor2.getString(localCursor2.getColumnIndex("tourtag_tag")));
                        }
                        localTourItem.setThematicTags(localArrayList);
                        localCursor2.close();
                    }
                    Cursor localCursor3 = localTourDatabase.queryItemToursByTour(localTourItem.getTourItemId());
                    if (localCursor3 != null) {
                        List<WishListEvent> localArrayList = new ArrayList<>();
                        while (localCursor3.moveToNext()) {
                            // valueOf throws on an unknown stored type. That aborts the whole
                            // load, and the tours read so far are returned.
                            TourDatabase.ItemTourType localItemTourType = TourDatabase.ItemTourType.valueOf(localCursor3.getString(localCursor3.getColumnIndex("itemtour_type")));
                            String localString = localCursor3.getString(localCursor3.getColumnIndex("itemtour_itemid"));
                            WishListEvent localWishListEvent = new WishListEvent(localString);
                            localWishListEvent.setType(localItemTourType.toString());
                            localArrayList.add(localWishListEvent);
                        }
                        localTourItem.setEvents(localArrayList);
                        localCursor3.close();
                    }
                    localList.add(localTourItem);
                }
                localCursor1.close();
            }
        } catch (Exception localException) {
            Log.d("CacheData", localException.toString());
        }
        localTourDatabase.close();

        return localList;
    }

    private static TourItem readTour(Cursor paramCursor) {
        TourItem localTourItem = new TourItem();
        try {
            localTourItem.setTourItemId(paramCursor.getString(paramCursor.getColumnIndex("tour_id")));
            localTourItem.setDuration(paramCursor.getInt(paramCursor.getColumnIndex("tour_duration")));
            localTourItem.setTitle(paramCursor.getString(paramCursor.getColumnIndex("tour_title")));
            localTourItem.setPicture(paramCursor.getString(paramCursor.getColumnIndex("tour_picture")));
            localTourItem.setRemark(paramCursor.getString(paramCursor.getColumnIndex("tour_remark")));
            localTourItem.setDurationTag(paramCursor.getString(paramCursor.getColumnIndex("tour_duration_tag")));
            localTourItem.setNotes(paramCursor.getString(paramCursor.getColumnIndex("tour_custom_tag")));
        } catch (Exception localException) {
            Log.d("CacheData", localException.toString());
        }
        return localTourItem;
    }

    /**
     * Server names and labels are paired by position, so both lists must have the same length. If
     * the lengths differ, that tag kind is skipped, after all old tags have already been deleted.
     * Always returns true.
     */
    public static boolean saveTags(Context paramContext, EventTags paramEventTags) {
        TourDatabase localTourDatabase = new TourDatabase(paramContext);
        localTourDatabase.open();
        try {
            localTourDatabase.deleteAllTags();
            if (paramEventTags.getThematicServerTags().size() == paramEventTags.getThematicLabelTags().size()) {
                Iterator<String> localIterator1 = paramEventTags.getThematicServerTags().iterator();
                Iterator<String> localIterator2 = paramEventTags.getThematicLabelTags().iterator();
                while (localIterator1.hasNext()) {
                    localTourDatabase.insertTag(localIterator1.next(), localIterator2.next(), TourDatabase.TagType.THEMATIC);
                }
            }
            if (paramEventTags.getDurationServerTags().size() == paramEventTags.getDurationLabelTags().size()) {
                Iterator<String> localIterator1 = paramEventTags.getDurationServerTags().iterator();
                Iterator<String> localIterator2 = paramEventTags.getDurationLabelTags().iterator();
                while (localIterator1.hasNext()) {
                    localTourDatabase.insertTag(localIterator1.next(), localIterator2.next(), TourDatabase.TagType.DURATION);
                }
            }
        } catch (Exception localException) {
            Log.d("CacheData", localException.toString());
        }
        localTourDatabase.close();
        return true;
    }

    /**
     * Maps label to server name. Duplicate labels keep the last server name read.
     */
    public static Map<String, String> getTagMap(Context paramContext, TourDatabase.TagType paramTagType) {
        TourDatabase localTourDatabase = new TourDatabase(paramContext);
        Map<String, String> localObject = new HashMap<>();
        localTourDatabase.open();
        try {
            Cursor localCursor = localTourDatabase.queryTagsByType(paramTagType);
            while (localCursor.moveToNext()) {
                String str = localCursor.getString(localCursor.getColumnIndex("tagname_server"));
                localObject.put(localCursor.getString(localCursor.getColumnIndex("tagname_label")), str);
            }
        } catch (Exception localException) {
            Log.d("CacheData", localException.toString());
        }
        localTourDatabase.close();
        return localObject;
    }
}
