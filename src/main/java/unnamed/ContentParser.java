/*
 * Turns server JSON into the app's model objects: WishListEvent beans for events, venues, POIs and
 * tray items, TourItem lists, and an EventTags set. Every method is static and keeps no state
 * between calls; each builds a fresh object, copies only the keys that are present, and catches
 * parsing exceptions so that a partly filled or empty result comes back. The event, venue, POI and
 * event-list parsers share one pattern. Category arrays are joined into one string. Address and
 * locality go into a single EventPlace. ISO times with a colon offset are rewritten by
 * normalizeIsoTime. Tray and POI times instead come from formatTimestamp.
 */
package unnamed;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Engine which parses the JSON data and builds the Marker's data
 */
public class ContentParser {


	/**
	 * Method to create a {@link WishListEvent} object with the values of an event parsed from the JSON
	 *
	 * @param event
	 * @param type
	 * @return a {@link WishListEvent} with all the parsed values
	 */
	public static WishListEvent parseEventJson(JSONObject event,PlaceType type) {

		// The bean is returned even if parsing fails midway; fields read before the failing key
		// stay set, and fields after it keep whatever WishListEvent starts with.
		WishListEvent eventBean  = new WishListEvent();

		try {

			// The type is set before any key is read, so it survives an exception later in the
			// parse; any PlaceType other than EVENT gets the venue label.
			if (type==PlaceType.EVENT){

				eventBean.setType(SearchType.EVENT.getLabel());

			} else {

				eventBean.setType(SearchType.VENUE.getLabel());
			}

			if (event.has("category")){
				// Joins the category array with " , ": ["music","jazz"] becomes "music , jazz",
				// one entry is kept unchanged, and an empty array gives an empty string.
				StringBuilder categoryText = new StringBuilder();
				JSONArray category = event.getJSONArray("category");
				List<String> categories = new ArrayList<String>();
				for (int i=0;i<category.length();i++){
					categories.add(category.getString(i));
				}
				for (int j=0;j<categories.size();j++){
					categoryText.append(categories.get(j));
					if (j!=categories.size()-1) categoryText.append(" , ");
				}
				eventBean.setCategory(categoryText.toString());
			}


			if (event.has("name")){
				eventBean.setTitle(event.getString("name"));
			}
			if (event.has("distance")){
				eventBean.setDistance(event.getString("distance"));
			}
			if (event.has("lat")){
				eventBean.setLat(Double.valueOf(event.getDouble("lat")));
			}
			if (event.has("lon")){
				eventBean.setLon(Double.valueOf(event.getDouble("lon")));
			}
			// A missing imageUrl, or the text "undefined" in any letter case, sets the image URL
			// to null rather than leaving an earlier value.
			if (event.has("imageUrl") && !"undefined".equalsIgnoreCase(event.getString("imageUrl"))) {
				eventBean.setImageURL(event.getString("imageUrl"));
			} else {
				eventBean.setImageURL(null);
			}
			if (event.has("description")){
				// Here description is a nested object and only its text field is used; an object
				// without text leaves the description unset.
				JSONObject jo = event.getJSONObject("description");
				if (jo.has("text")) {
					eventBean.setDescription(jo.getString("text"));
				}
			}
			if (event.has("id")){
				eventBean.setItemId(event.getString("id"));
			}
			if (event.has("address")){
				// Address and locality share one EventPlace: whichever key is read first creates
				// it, and the second reuses it through getPlace.
				EventPlace place = eventBean.getPlace();
				if (place == null) place = new EventPlace();
				place.setAddress(event.getString("address"));
				eventBean.setPlace(place);
			}
			if (event.has("locality")){
				EventPlace place = eventBean.getPlace();
				if (place == null) place = new EventPlace();
				place.setLocality(event.getString("locality"));
				eventBean.setPlace(place);
			}
			if (event.has("telephone")){
				eventBean.setTelephone(event.getString("telephone"));
			}
			if (event.has("source")){
				eventBean.setSource(event.getString("source"));
			}
			if (event.has("additionalUrls")){
				eventBean.setUrl(event.getString("additionalUrls"));
			}
			if (event.has("aggregate_rating")){
				eventBean.setRating(event.getInt("aggregate_rating"));
			}
			if (event.has("reviews")){
				// Each review must be an object with a text key; an entry without one throws,
				// which skips reviews and every field read after it.
				JSONArray review = event.getJSONArray("reviews");
				List<String> reviews = new ArrayList<String>();
				for (int i=0;i<review.length();i++){
					JSONObject jRev = review.getJSONObject(i);
					String rev = jRev.getString("text");
					reviews.add(rev);
				}
				eventBean.setReviews(reviews);
			}

			if (event.has("timeBeginning")){
				// 25 characters is the length of a second-precision ISO time with a colon offset,
				// "yyyy-MM-ddTHH:mm:ss+hh:mm" (10 + 1 + 8 + 6); only such strings go through
				// normalizeIsoTime, and any other length is stored as given.
				if (event.getString("timeBeginning").length()==25){
					eventBean.setTime(normalizeIsoTime(event.getString("timeBeginning")));
				} else {
					eventBean.setTime(event.getString("timeBeginning"));
				}
			}
			if (event.has("timeEnd")){
				if (event.getString("timeEnd").length()==25){
					eventBean.setTimeEnd(normalizeIsoTime(event.getString("timeEnd")));
				} else {
					eventBean.setTimeEnd(event.getString("timeEnd"));
				}
			}
			if (event.has("highlighted")){
				// Boolean.parseBoolean yields true only for "true" in any letter case; every other
				// text gives false.
				eventBean.setHighlighted(Boolean.parseBoolean(event.getString("highlighted")));
			}
		} catch (Exception e) {
			Log.e("WL-Parser","Parser error in Event DATA: "+e);
		}

		return eventBean;
	}

	/**
	 * Method to create a {@link WishListEvent} object with the values of a venue parsed from the JSON
	 *
	 * @param event
	 * @param type
	 * @return a {@link WishListEvent} with all the parsed values
	 */
	public static WishListEvent parseVenueJson(JSONObject event,PlaceType type) {

		// Fills the same bean as parseEventJson, but reads snake_case keys (image_url,
		// time_beginning, time_end, url), takes category and description as plain strings, and has
		// no " , " join.
		WishListEvent eventBean  = new WishListEvent();

		try {

			if (event.has("category")){
				eventBean.setCategory(event.getString("category"));
			}
			if (event.has("name")){
				eventBean.setTitle(event.getString("name"));
			}
			if (event.has("distance")){
				eventBean.setDistance(event.getString("distance"));
			}
			if (event.has("lat")){
				eventBean.setLat(Double.valueOf(event.getDouble("lat")));
			}
			if (event.has("lon")){
				eventBean.setLon(Double.valueOf(event.getDouble("lon")));
			}
			if (event.has("image_url") && !"undefined".equalsIgnoreCase(event.getString("image_url"))) {
				eventBean.setImageURL(event.getString("image_url"));
			} else {
				eventBean.setImageURL(null);
			}
			if (event.has("description")){
				eventBean.setDescription(event.getString("description"));
			}
			if (event.has("id")){
				eventBean.setItemId(event.getString("id"));
			}
			if (event.has("address")){
				EventPlace place = eventBean.getPlace();
				if (place == null) place = new EventPlace();
				place.setAddress(event.getString("address"));
				eventBean.setPlace(place);
			}
			if (event.has("locality")){
				EventPlace place = eventBean.getPlace();
				if (place == null) place = new EventPlace();
				place.setLocality(event.getString("locality"));
				eventBean.setPlace(place);
			}
			if (event.has("telephone")){
				eventBean.setTelephone(event.getString("telephone"));
			}
			if (event.has("source")){
				eventBean.setSource(event.getString("source"));
			}
			if (event.has("url")){
				eventBean.setUrl(event.getString("url"));
			}
			if (event.has("aggregate_rating")){
				eventBean.setRating(event.getInt("aggregate_rating"));
			}
			if (event.has("reviews")){
				JSONArray review = event.getJSONArray("reviews");
				List<String> reviews = new ArrayList<String>();
				for (int i=0;i<review.length();i++){
					JSONObject jRev = review.getJSONObject(i);
					String rev = jRev.getString("text");
					reviews.add(rev);
				}
				eventBean.setReviews(reviews);
			}

			if (event.has("time_beginning")){
				if (event.getString("time_beginning").length()==25){
					eventBean.setTime(normalizeIsoTime(event.getString("time_beginning")));
				} else {
					eventBean.setTime(event.getString("time_beginning"));
				}
			}
			if (event.has("time_end")){
				if (event.getString("time_end").length()==25){
					eventBean.setTimeEnd(normalizeIsoTime(event.getString("time_end")));
				} else {
					eventBean.setTimeEnd(event.getString("time_end"));
				}
			}
			// Here the type is set after every other key, so an exception on an earlier key leaves
			// the type unset, unlike in parseEventJson.
			if (type==PlaceType.EVENT){

				eventBean.setType(SearchType.EVENT.getLabel());

			} else {

				eventBean.setType(SearchType.VENUE.getLabel());
			}
			if (event.has("highlighted")){
				eventBean.setHighlighted(Boolean.parseBoolean(event.getString("highlighted")));
			}
		} catch (Exception e) {
			Log.e("WL-Parser","Parser error in Event DATA: "+e);
		}

		return eventBean;
	}

	/**
	 * Engine which parses the tray data, returns a Map of {@link WishListEvent}s keyed by item id
	 *
	 * @param rawJSON
	 * @return a Map of {@link WishListEvent}
	 */
	public static Map<String, WishListEvent> parseTray(String rawJSON) {

		// Keyed by each bean's getItemId; a later element with the same id replaces the earlier
		// one in the map.
		Map<String, WishListEvent> events = new HashMap<String, WishListEvent>();
		try {
			// A top-level array is expected; if element n fails to load, elements before n stay in
			// the map and the rest are dropped.
			JSONArray mfArray = new JSONArray(rawJSON);
			for (int i=0;i<mfArray.length();i++){
				JSONObject obj = mfArray.getJSONObject(i);
				WishListEvent event = parseTrayElement(obj);
				events.put(event.getItemId(),event);
			}
		} catch (Exception e) {
			Log.e("WL-Parser","Parser error in Tray DATA: "+e);
		}
		return events;
	}

	/**
	 * Method to extract the values for a tray element
	 * from the JSON and return a {@link WishListEvent} object
	 *
	 * @param obj
	 * @return a {@link WishListEvent} with all the parsed values
	 */
	private static WishListEvent parseTrayElement(JSONObject obj){
		// The fields are read in this order; the first one that throws, such as a non-numeric
		// timestamp or rating, ends the block and leaves later fields unset.
		WishListEvent event  = new WishListEvent();
		try {
			if (obj.has("element_id")){
				event.setItemId(obj.getString("element_id"));
			}
			if (obj.has("timestamp")){
				// The timestamp is epoch milliseconds given as text, which formatTimestamp turns
				// into a GMT string.
				event.setTime(formatTimestamp(obj.getString("timestamp")));
			}
			if (obj.has("category")){
				event.setCategory(obj.getString("category"));
			}
			if (obj.has("attend")){
				event.setAttended(Boolean.parseBoolean(obj.getString("attend")));
			}
			if (obj.has("attend_datetime")){
				event.setAttendeDate(obj.getString("attend_datetime"));
			}
			if (obj.has("uid")){
				event.setUid(obj.getString("uid"));
			}
			if (obj.has("rating")){
				// The rating arrives as text and is parsed with Integer.parseInt, so a non-integer
				// value throws into the catch below.
				event.setRating(Integer.parseInt(obj.getString("rating")));
			}
			if (obj.has("image_url") && !"undefined".equalsIgnoreCase(obj.getString("image_url"))) {
				event.setImageURL(obj.getString("image_url"));
			} else {
				event.setImageURL(null);
			}
			if (obj.has("element_title")){
				event.setTitle(obj.getString("element_title"));
			}
			if (obj.has("source")){
				event.setSource(obj.getString("source"));
			}
			if (obj.has("url")){
				event.setUrl(obj.getString("url"));
			}
			if (obj.has("element_type")){
				// element_type is stored as it comes, unlike the search parsers, which set the
				// type from SearchType labels.
				event.setType(obj.getString("element_type"));
			}



		} catch (Exception e) {
			Log.e("WL-Parser","Parser error in Event DATA: "+e);
		}

		return event;
	}

	/**
	 * Method to extract and parse from the JSON the POIs and add them to the given List
	 *
	 * @param events the input list
	 * @param rawJSON the JSON String to parse
	 * @return the list with all the parsed elements inside
	 */
	public static List<WishListEvent> parsePois(List<WishListEvent> events, String rawJSON){
		// Appends to the caller's list and returns that same list; on an exception, beans already
		// appended stay and the remaining entries are skipped.
		try {
			JSONObject jsonObject = new JSONObject(rawJSON);
			// Without a Pois key the list comes back unchanged.
			if (jsonObject.has("Pois")){
				JSONArray mfArray = jsonObject.getJSONArray("Pois");
				for (int i=0;i<mfArray.length();i++){
					JSONObject event = mfArray.getJSONObject(i);
					WishListEvent eventBean  = new WishListEvent();
					if (event.has("category")){
						StringBuilder categoryText = new StringBuilder();
						JSONArray category = event.getJSONArray("category");
						List<String> categories = new ArrayList<String>();
						for (int j=0;j<category.length();j++){
							categories.add(category.getString(j));
						}
						for (int j=0;j<categories.size();j++){
							categoryText.append(categories.get(j));
							if (j!=categories.size()-1) categoryText.append(" , ");
						}
						eventBean.setCategory(categoryText.toString());
					}
					if (event.has("name")){
						eventBean.setTitle(event.getString("name"));
					}
					if (event.has("distance")){
						eventBean.setDistance(event.getString("distance"));
					}
					if (event.has("lat")){
						eventBean.setLat(Double.valueOf(event.getDouble("lat")));
					}
					if (event.has("lon")){
						eventBean.setLon(Double.valueOf(event.getDouble("lon")));
					}
					if (event.has("imageUrl") && !"undefined".equalsIgnoreCase(event.getString("imageUrl"))) {
						eventBean.setImageURL(event.getString("imageUrl"));
					} else {
						eventBean.setImageURL(null);
					}
					if (event.has("description")){
						JSONObject jo = event.getJSONObject("description");
						if (jo.has("text")) {
							eventBean.setDescription(jo.getString("text"));
						}
					}
					if (event.has("id")){
						eventBean.setItemId(event.getString("id"));
					}
					if (event.has("address")){
						EventPlace place = eventBean.getPlace();
						if (place == null) place = new EventPlace();
						place.setAddress(event.getString("address"));
						eventBean.setPlace(place);
					}
					if (event.has("locality")){
						EventPlace place = eventBean.getPlace();
						if (place == null) place = new EventPlace();
						place.setLocality(event.getString("locality"));
						eventBean.setPlace(place);
					}
					if (event.has("telephone")){
						eventBean.setTelephone(event.getString("telephone"));
					}
					if (event.has("source")){
						eventBean.setSource(event.getString("source"));
					}
					if (event.has("additionalUrls")){
						eventBean.setUrl(event.getString("additionalUrls"));
					}
					if (event.has("aggregate_rating")){
						eventBean.setRating(event.getInt("aggregate_rating"));
					}
					if (event.has("reviews")){
						JSONArray review = event.getJSONArray("reviews");
						List<String> reviews = new ArrayList<String>();
						for (int k=0;k<review.length();k++){
							JSONObject jRev = review.getJSONObject(k);
							String rev = jRev.getString("text");
							reviews.add(rev);
						}
						eventBean.setReviews(reviews);
					}


					// The time is taken from the moment of parsing, not from the JSON: the current
					// millis are turned to text and then formatted by formatTimestamp.
					eventBean.setTime(formatTimestamp(Long.valueOf(System.currentTimeMillis()).toString()));

					// Falls back to image_url when imageUrl was missing or "undefined"; this
					// fallback value is not checked for "undefined".
					if (eventBean.getImageURL() == null && event.has("image_url")) eventBean.setImageURL(event.getString("image_url"));

					// Gives the bean the type "Poi" when it has none yet.
					if (eventBean.getType()==null){
						eventBean.setType("Poi");
					}

					events.add(eventBean);
				}


			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return events;
	}

	/*
		Parses the events wrapped in the given JSON and adds them to the given list
	 */
	public static List<WishListEvent> parseEvents(List<WishListEvent> events, String rawJSON){
		// Same loop as parsePois, but over the Events key; it reads no telephone or reviews, takes
		// times from timeBeginning/timeEnd with the 25-character rule, and uses "Event" as the
		// default type.
		try {
			JSONObject jsonObject = new JSONObject(rawJSON);
			if (jsonObject.has("Events")){
				JSONArray mfArray = jsonObject.getJSONArray("Events");
				for (int i=0;i<mfArray.length();i++){
					JSONObject event = mfArray.getJSONObject(i);
					WishListEvent eventBean  = new WishListEvent();
					if (event.has("category")){
						StringBuilder categoryText = new StringBuilder();
						JSONArray category = event.getJSONArray("category");
						List<String> categories = new ArrayList<String>();
						for (int j=0;j<category.length();j++){
							categories.add(category.getString(j));
						}
						for (int j=0;j<categories.size();j++){
							categoryText.append(categories.get(j));
							if (j!=categories.size()-1) categoryText.append(" , ");
						}
						eventBean.setCategory(categoryText.toString());
					}


					if (event.has("name")){
						eventBean.setTitle(event.getString("name"));
					}
					if (event.has("distance")){
						eventBean.setDistance(event.getString("distance"));
					}
					if (event.has("lat")){
						eventBean.setLat(Double.valueOf(event.getDouble("lat")));
					}
					if (event.has("lon")){
						eventBean.setLon(Double.valueOf(event.getDouble("lon")));
					}
					if (event.has("imageUrl") && !"undefined".equalsIgnoreCase(event.getString("imageUrl"))) {
						eventBean.setImageURL(event.getString("imageUrl"));
					} else {
						eventBean.setImageURL(null);
					}
					if (event.has("description")){
						JSONObject jo = event.getJSONObject("description");
						if (jo.has("text")) {
							eventBean.setDescription(jo.getString("text"));
						}
					}
					if (event.has("id")){
						eventBean.setItemId(event.getString("id"));
					}
					if (event.has("address")){
						EventPlace place = eventBean.getPlace();
						if (place == null) place = new EventPlace();
						place.setAddress(event.getString("address"));
						eventBean.setPlace(place);
					}
					if (event.has("locality")){
						EventPlace place = eventBean.getPlace();
						if (place == null) place = new EventPlace();
						place.setLocality(event.getString("locality"));
						eventBean.setPlace(place);
					}

					if (event.has("source")){
						eventBean.setSource(event.getString("source"));
					}
					if (event.has("additionalUrls")){
						eventBean.setUrl(event.getString("additionalUrls"));
					}
					if (event.has("aggregate_rating")){
						eventBean.setRating(event.getInt("aggregate_rating"));
					}
					if (event.has("timeBeginning")){
						if (event.getString("timeBeginning").length()==25){
							eventBean.setTime(normalizeIsoTime(event.getString("timeBeginning")));
						} else {
							eventBean.setTime(event.getString("timeBeginning"));
						}
					}
					if (event.has("timeEnd")){
						if (event.getString("timeEnd").length()==25){
							eventBean.setTimeEnd(normalizeIsoTime(event.getString("timeEnd")));
						} else {
							eventBean.setTimeEnd(event.getString("timeEnd"));
						}
					}

					if (eventBean.getImageURL() == null && event.has("image_url")) eventBean.setImageURL(event.getString("image_url"));

					if (eventBean.getType()==null){
						eventBean.setType("Event");
					}

					events.add(eventBean);
				}


			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return events;
	}

	/**
	 * Returns an empty EventTags for null input; only JSONException is caught, so a failure keeps
	 * the lists set before the failing key.
	 */
	public static EventTags parseThematicTags(String resource){

		EventTags tags = new EventTags();

		if(resource != null) {

			try {
				JSONObject jsonObject = new JSONObject(resource);
				// Server tags and their UI labels are kept in separate lists, each set only when
				// its key exists.
				if (jsonObject.has("thematic_tags")){
					JSONArray array = jsonObject.getJSONArray("thematic_tags");
					List<String> lista = new ArrayList<String>();
					for (int i=0;i<array.length();i++){
						lista.add(array.getString(i));
					}
					tags.setThematicServerTags(lista);

				}
				if (jsonObject.has("thematic_tags_ui")){
					JSONArray array = jsonObject.getJSONArray("thematic_tags_ui");
					List<String> lista = new ArrayList<String>();
					for (int i=0;i<array.length();i++){
						lista.add(array.getString(i));
					}
					tags.setThematicLabelTags(lista);

				}
				if (jsonObject.has("duration_tags")){
					JSONArray array = jsonObject.getJSONArray("duration_tags");
					List<String> lista = new ArrayList<String>();
					for (int i=0;i<array.length();i++){
						lista.add(array.getString(i));
					}
					tags.setDurationServerTags(lista);

				}
				if (jsonObject.has("duration_tags_ui")){
					JSONArray array = jsonObject.getJSONArray("duration_tags_ui");
					List<String> lista = new ArrayList<String>();
					for (int i=0;i<array.length();i++){
						lista.add(array.getString(i));
					}
					tags.setDurationLabelTags(lista);

				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return tags;
	}


	/**
	 * Builds one TourItem per entry of the tours array, in the same order; a missing tours key
	 * gives an empty list.
	 */
	public static List<TourItem> parseTours(String resource){

		List<TourItem> resultList = new ArrayList<TourItem>();


		try {
			JSONObject jsonObject = new JSONObject(resource);
			if (jsonObject.has("tours")){
				JSONArray jArray = jsonObject.getJSONArray("tours");
				for (int i=0;i<jArray.length();i++){
					JSONObject obj = jArray.getJSONObject(i);
					TourItem tItem = new TourItem();
					if (obj.has("id")){
						tItem.setTourItemId(obj.getString("id"));
					}
					if (obj.has("duration")){
						tItem.setDuration(obj.getInt("duration"));
					}
					if (obj.has("title")){
						tItem.setTitle(obj.getString("title"));
					}
					// A fresh list for each tour, attached only when thematic_tags exists.
					List<String> list = new ArrayList<String>();
					if (obj.has("thematic_tags")){
						JSONArray tags = obj.getJSONArray("thematic_tags");
						for (int j=0;j<tags.length();j++){
							list.add(tags.getString(j));
						}
						tItem.setThematicTags(list);
					}
					if (obj.has("duration_tag")){
						tItem.setDurationTag(obj.getString("duration_tag"));
					}
					if (obj.has("motto")){
						tItem.setRemark(obj.getString("motto"));
					}
					if (obj.has("picture")){
						tItem.setPicture(obj.getString("picture"));
					}

					// Each element with POIs_ID calls setPOIs with a new list, so if several
					// elements have one, only the ids of the last such element remain on the tour.
					if (obj.has("elements")){
						JSONArray elem = obj.getJSONArray("elements");
						for (int j=0;j<elem.length();j++){
							JSONObject elemObj = elem.getJSONObject(j);
							if (elemObj.has("POIs_ID")){
								JSONArray poi = elemObj.getJSONArray("POIs_ID");
								List<WishListEvent> pois = new ArrayList<WishListEvent>();
								for (int k=0;k<poi.length();k++){
									// These beans carry only the item id; every other field is
									// left unset.
									WishListEvent ev = new WishListEvent();
									ev.setItemId(poi.getString(k));
									pois.add(ev);
								}
								tItem.setPOIs(pois);
							}
						}
					}

					// A tour is added only at the end of its iteration, so if one fails partway it
					// is dropped, while tours added before it are returned.
					resultList.add(tItem);
				}
			}

		} catch (Exception e) {
			Log.e("WL-Parser","Parser error in Event DATA: "+e);
		}

		return resultList;
	}




	/**
	 * Utility which formats a millisecond timestamp as a GMT date string
	 *
	 * @param timestamp
	 * @return
	 */
	public static String formatTimestamp(String timestamp) {

		// The timestamp must be decimal epoch milliseconds; Long.parseLong throws
		// NumberFormatException otherwise, and this method does not catch it.
		Date date = new Date(Long.parseLong(timestamp));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ITALIAN);
		// Setting GMT makes the output independent of the device's zone, which matches the literal
		// Z in the pattern.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formatter.format(date).toString();
	}

	private static String normalizeIsoTime(String string){

		String mils = ".000";

		// Splits off the last six characters as the offset, e.g. "+hh:mm" from
		// "yyyy-MM-ddTHH:mm:ss+hh:mm", and keeps the first 19 as the date-time.
		String offset = string.substring(string.length()-6, string.length());

		String dateTime = string.substring(0, string.length()-6);

		// Inserts ".000" between the seconds and the offset, giving
		// "yyyy-MM-ddTHH:mm:ss.000+hh:mm", so the string lines up with the SSS field of the input
		// pattern.
		String milsString = dateTime.concat(mils);

		milsString = milsString + offset;

		SimpleDateFormat formatterIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ITALIAN);
		Date date = null;
		try {
			date = formatterIn.parse(milsString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// No time zone is set on this formatter, so the parsed instant is written in the default
		// time zone and followed by a literal Z.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ITALIAN);
		return formatter.format(date).toString();
	}

}
