/*
 * Provides data access to a local SQLite store of items, tours, item-tour links, tour tags and
 * shared tags. open() fetches the shared helper's writable database and must run before any other
 * method, since each method uses that field; close() leaves the database open. Inserts and updates
 * build ContentValues in private helpers that skip null fields, so null means "unset" on insert
 * and "keep the stored value" on update. Query methods return open cursors that the caller must
 * close. Filters use "=?" with bound arguments, and enum types are stored by constant name.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class TourDatabase {
	private SQLiteDatabase database;
	private CacheOpenHelper dbHelper;
	private Context context;

	public TourDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Method to open the database
	 * 
	 * @throws SQLException
	 */
	public TourDatabase open() throws SQLException {
		// The helper comes from a shared getInstance, so every holder, on any thread, uses the same
		// open database.
		dbHelper = CacheOpenHelper.getInstance(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Method to close the database
	 */
	public void close() {
		// The shared helper stays open: closing it here would close the database under a query
		// that another thread is running, such as the tags saved in the background at start.
	}

	/**
	 * Only non-null objects are put, so a null title leaves that column out. attended and rating
	 * are primitives and are always written, so an update with attended false overwrites a stored
	 * true.
	 */
	private ContentValues toItemValues(String id, String title, Double lat,
			Double lon, boolean attended, String description, String address,
			String locality, String time, String timeEnd, String category,
			String imageURL, int rating, String source, String attendeDate,
			String type, String telephone, String distance, String reviews,
			String url) {
		ContentValues values = new ContentValues();

		if (id != null)
			values.put("_id", id);
		if (title != null)
			values.put("title", title);
		if (lat != null)
			values.put("lat", lat);
		if (lon != null)
			values.put("lon", lon);
		values.put("attended", attended);
		if (description != null)
			values.put("description", description);
		if (address != null)
			values.put("address", address);
		if (locality != null)
			values.put("locality", locality);
		if (time != null)
			values.put("time", time);
		if (timeEnd != null)
			values.put("timeEnd", timeEnd);
		if (category != null)
			values.put("category", category);
		if (imageURL != null)
			values.put("imageURL", imageURL);
		values.put("rating", rating);
		if (source != null)
			values.put("source", source);
		if (attendeDate != null)
			values.put("attendeDate", attendeDate);
		if (type != null)
			values.put("type", type);
		if (telephone != null)
			values.put("telephone", telephone);
		if (distance != null)
			values.put("distance", distance);
		if (reviews != null)
			values.put("reviews", reviews);
		if (url != null)
			values.put("url", url);

		return values;
	}

	/** Inserts an item in the DB */
	public long insertItem(String id, String title, Double lat, Double lon,
			boolean attended, String description, String address,
			String locality, String time, String timeEnd, String category,
			String imageURL, int rating, String source, String attendeDate,
			String type, String telephone, String distance, String reviews,
			String url) {
		ContentValues values = toItemValues(id, title, lat, lon, attended,
				description, address, locality, time, timeEnd, category,
				imageURL, rating, source, attendeDate, type, telephone,
				distance, reviews, url);
		// insertOrThrow raises SQLException on a failed insert instead of returning -1. The result
		// is the new row id.
		return database.insertOrThrow("items", null, values);
	}

	/** Updates an item in the DB */
	public boolean updateItem(String id, String title, Double lat, Double lon,
			boolean attended, String description, String address,
			String locality, String time, String timeEnd, String category,
			String imageURL, int rating, String source, String attendeDate,
			String type, String telephone, String distance, String reviews,
			String url) {
		ContentValues values = toItemValues(id, title, lat, lon, attended,
				description, address, locality, time, timeEnd, category,
				imageURL, rating, source, attendeDate, type, telephone,
				distance, reviews, url);

		StringBuilder where = new StringBuilder();
		where.append("_id").append("=?");
		// The id is bound as an argument, so its text is never parsed as SQL. It must not be null,
		// because null string bind values are rejected.
		String[] whereArgs = { id };

		// Returns true when at least one row changed. An id that is not in the table gives false,
		// not an exception.
		return database.update("items", values,
				where.toString(), whereArgs) > 0;
	}

	/** Deletes an item from the DB */
	public boolean deleteItem(String id) {
		StringBuilder where = new StringBuilder();
		where.append("_id").append("=?");
		String[] whereArgs = { id };
		return database.delete("items", where.toString(),
				whereArgs) > 0;
	}

	/** @return true if an item with the given id is in the DB */
	public boolean hasItem(String id) {
		Cursor c = queryItem(id);
		// Unlike the query methods, this closes its own cursor.
		boolean result = (c.getCount() > 0);
		c.close();
		return result;
	}

	/** Returns the cursor for a given id if it is in the DB */
	public Cursor queryItem(String id) {
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("_id").append("=?");

		String[] whereArgs = { id };

		// The same list appears in queryAllItems. A new items column has to be added to both lists
		// and to toItemValues.
		final String[] cols = new String[] { "_id",
				"title", "lat",
				"lon", "attended",
				"description", "address",
				"locality", "time",
				"timeEnd", "category",
				"imageURL", "rating",
				"source", "attendeDate",
				"type", "telephone",
				"distance", "reviews",
				"url" };

		Cursor c = database.query("items", cols,
				whereClause.toString(), whereArgs, null, null, null);
		return c;
	}

	/** Returns a cursor for all items in the DB */
	public Cursor queryAllItems() {
		final String[] cols = new String[] { "_id",
				"title", "lat",
				"lon", "attended",
				"description", "address",
				"locality", "time",
				"timeEnd", "category",
				"imageURL", "rating",
				"source", "attendeDate",
				"type", "telephone",
				"distance", "reviews",
				"url" };

		Cursor c = database.query("items", cols, null, null,
				null, null, null);
		return c;
	}

	public Cursor queryItemImageUrls() {
		Cursor c = database.query("items",
				new String[] { "imageURL" }, null, null, null,
				null, null);
		return c;
	}

	public Cursor countItems() {
		String query = "SELECT COUNT(*) FROM items";
		// The result has one row with one column that holds the count; read it with moveToFirst
		// and then getInt(0) or getLong(0).
		Cursor c = database.rawQuery(query, null);
		return c;
	}

	/**
	 * Issues one DELETE per item, using each _id from a full query, rather than a single DELETE
	 * for the whole table.
	 */
	public void deleteAllItems() {
		Log.d("Database", "Entered into DeleteAll");
		Cursor c = queryAllItems();
		while (c.moveToNext()) {
			String id = c.getString(c
					.getColumnIndex("_id"));
			deleteItem(id);
		}
	}

	// ///////////////////////////////////////////////////////
	// TOURS
	// ///////////////////////////////////////////////////////

	public Cursor queryTours() {
		final String[] cols = new String[] { "tour_id",
				"tour_duration", "tour_title",
				"tour_picture", "tour_duration_tag",
				"tour_custom_tag", "tour_remark" };

		// Returns every tour row with its seven columns and no ordering.
		Cursor c = database.query("tour", cols, null, null,
				null, null, null);
		return c;
	}

	public Cursor queryTourTags(final String tourId) {
		// The tour id is taken as text and bound as a string argument against tourtag_tourid.
		final String where = "tourtag_tourid" + "=?";
		final String[] whereArgs = new String[] { tourId };
		final String[] cols = new String[] { "tourtag_id",
				"tourtag_tourid", "tourtag_tag" };
		Cursor c = database.query("tourtag", cols, where,
				whereArgs, null, null, null);
		return c;
	}

	/**
	 * Changes only tour_duration. Returns false when no tour has that id.
	 */
	public boolean updateTourDuration(String tour_id, int duration) {
		ContentValues values = new ContentValues();
		values.put("tour_duration", duration);

		StringBuilder where = new StringBuilder();
		where.append("tour_id").append("=?");
		String[] whereArgs = { tour_id };

		return database.update("tour", values,
				where.toString(), whereArgs) > 0;
	}

	/**
	 * Only non-null arguments are written, so a null item id keeps the link's current item. If
	 * both are null the values are empty, and the platform's update rejects that with
	 * IllegalArgumentException.
	 */
	public boolean updateItemTour(String itemtour_id, String itemtour_itemid,
			ItemTourType itemtour_type) {
		final ContentValues values = new ContentValues();
		if (itemtour_itemid != null)
			values.put("itemtour_itemid", itemtour_itemid);
		if (itemtour_type != null)
			values.put("itemtour_type", itemtour_type.name());

		final StringBuilder where = new StringBuilder();
		where.append("itemtour_id").append("=?");
		String[] whereArgs = { itemtour_id };

		return database.update("itemtour", values,
				where.toString(), whereArgs) > 0;
	}

	public Cursor queryItemToursByTour(String tourid) {
		StringBuilder where = new StringBuilder();
		where.append("itemtour_tourid").append("=?");
		String[] whereArgs = { tourid };
		final String[] cols = new String[] { "itemtour_id",
				"itemtour_itemid",
				"itemtour_tourid", "itemtour_type" };
		Cursor c = database.query("itemtour", cols,
				where.toString(), whereArgs, null, null, null);
		return c;
	}

	public Cursor queryItemTourIdsByItem(String itemid) {
		StringBuilder where = new StringBuilder();
		where.append("itemtour_itemid").append("=?");
		String[] whereArgs = { itemid };
		// Returns only the link ids, not the tour or the type.
		final String[] cols = new String[] { "itemtour_id" };
		Cursor c = database.query("itemtour", cols,
				where.toString(), whereArgs, null, null, null);
		return c;
	}

	/** Returns the id of the inserted tour in the db */
	public long insertTour(int duration, String title, String picture,
			String remark, String durationTag, String customTag) {
		ContentValues values = toTourValues(duration, title, picture, remark,
				durationTag, customTag);
		long id = database.insertOrThrow("tour", null,
				values);
		// insertOrThrow already throws on failure. Any id of zero or below is mapped to -1, so
		// callers see one failure value.
		if (id <= 0)
			return -1;
		return id;
	}

	public long insertItemTour(long tourid, String itemid,
			ItemTourType itemtour_type) {
		// The tour id is a long here, as insertTour returns it, while the query and delete methods
		// take it as text. itemtour_type must be non-null, because toItemTourValues calls name()
		// on it.
		ContentValues values = toItemTourValues(tourid, itemid, itemtour_type);
		return database.insertOrThrow("itemtour", null,
				values);
	}

	public long insertTourTag(long tourid, String tag) {
		ContentValues values = toTourTagValues(tourid, tag);
		return database.insertOrThrow("tourtag", null,
				values);
	}

	public boolean deleteTour(String tourid) {
		StringBuilder where = new StringBuilder();
		where.append("tour_id").append("=?");
		String[] whereArgs = { tourid };
		// Deletes only from the tour table. Links and tags have their own delete methods:
		// deleteItemToursByTour and deleteTourTags.
		return database.delete("tour", where.toString(),
				whereArgs) > 0;
	}

	public boolean deleteItemToursByTour(String tourid) {
		StringBuilder where = new StringBuilder();
		where.append("itemtour_tourid").append("=?");
		String[] whereArgs = { tourid };
		return database.delete("itemtour",
				where.toString(), whereArgs) > 0;
	}

	/**
	 * Removes every link that points at the item, across all tours.
	 */
	public boolean deleteItemToursByItem(String itemid) {
		StringBuilder where = new StringBuilder();
		where.append("itemtour_itemid").append("=?");
		String[] whereArgs = { itemid };
		return database.delete("itemtour",
				where.toString(), whereArgs) > 0;
	}

	public boolean deleteTourTags(String tourid) {
		StringBuilder where = new StringBuilder();
		where.append("tourtag_tourid").append("=?");
		String[] whereArgs = { tourid };
		return database.delete("tourtag",
				where.toString(), whereArgs) > 0;
	}

	// ///////////////
	// utils

	private ContentValues toTourValues(int duration, String title,
			String picture, String remark, String durationTag, String customTag) {

		ContentValues values = new ContentValues();
		// duration is a primitive and is always written. The text fields are skipped when null.
		values.put("tour_duration", duration);
		if (title != null)
			values.put("tour_title", title);
		if (picture != null)
			values.put("tour_picture", picture);
		if (remark != null)
			values.put("tour_remark", remark);
		if (durationTag != null)
			values.put("tour_duration_tag", durationTag);
		if (customTag != null)
			values.put("tour_custom_tag", customTag);
		return values;
	}

	private ContentValues toItemTourValues(long tourid, String itemid,
			ItemTourType itemtour_type) {
		ContentValues values = new ContentValues();
		values.put("itemtour_tourid", tourid);
		if (itemid != null)
			values.put("itemtour_itemid", itemid);
		// Unlike the other fields, there is no null check, so a null type fails here.
		values.put("itemtour_type", itemtour_type.name());
		return values;
	}

	private ContentValues toTourTagValues(long tourid, String tag) {
		ContentValues values = new ContentValues();
		values.put("tourtag_tourid", tourid);
		if (tag != null)
			values.put("tourtag_tag", tag);
		return values;
	}

	// //////////////////////////////////////////////
	// shared tags utils
	private ContentValues toTagValues(String tagserver, String taglabel,
			TagType type) {
		ContentValues values = new ContentValues();
		if (tagserver != null)
			values.put("tagname_server", tagserver);
		if (taglabel != null)
			values.put("tagname_label", taglabel);
		// type must be non-null. THEMATIC is stored as "THEMATIC".
		values.put("tagname_type", type.name());
		return values;
	}

	public long insertTag(String tagserver, String taglabel, TagType type) {
		ContentValues values = toTagValues(tagserver, taglabel, type);
		return database
				.insertOrThrow("tags", null, values);
	}

	public Cursor queryTags() {
		final String[] cols = new String[] { "tagname_server",
				"tagname_label", "tagname_type" };
		return database.query("tags", cols, null, null,
				null, null, null);
	}

	/**
	 * A delete with a null where clause removes every row of tags. It sits inside the loop, so it
	 * runs once per row the cursor held and only the first call removes anything. An empty table
	 * never reaches it.
	 */
	public void deleteAllTags() {
		Cursor c = queryTags();
		while (c.moveToNext())
			database.delete("tags", null, null);
		Log.d("Database", "deleted all tags");
	}

	public Cursor queryTagsByType(TagType type) {
		StringBuilder where = new StringBuilder();
		where.append("tagname_type").append("=?");
		// Matches on the stored constant name. The columns come back label first, then server.
		String[] whereArgs = { type.name() };
		String cols[] = { "tagname_label",
				"tagname_server" };
		return database.query("tags", cols,
				where.toString(), whereArgs, null, null, null);
	}

	/**
	 * These constant names are what the tags table stores. Renaming one stops queryTagsByType from
	 * matching rows already written.
	 */
	public enum TagType {
		THEMATIC, DURATION
	}

	/**
	 * These names are stored in itemtour_type. Renaming a constant leaves existing rows with a
	 * name that no longer matches any constant.
	 */
	public enum ItemTourType {
		POI, EVENT
	}

}
