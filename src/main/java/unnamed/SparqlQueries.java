/*
 * Holds the SPARQL query templates the app uses for events, places, restaurants and hotels, plus a
 * helper that turns an exception name into a network or server error toast. Each template embeds
 * placeholder tokens, copied from the static token fields when the class initialises, which a
 * caller must replace with real values before sending; most also page their results through an
 * offset token with a fixed limit of 20 rows. Eight nearby templates form four pairs that differ
 * only in how the origin's coordinates are looked up, and two more measure from an explicit
 * longitude and latitude instead.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import it.ixdevex.jol.R;

public class SparqlQueries {
	
	/**
	 * Fixed position, latitude first as the LatLng constructor takes it, kept as a constant for
	 * callers; no query here refers to it.
	 */
	public static final LatLng defaultLocation = new LatLng(45.4642, 9.190578);

	/**
	 * Placeholder spliced into the event templates: inside FILTER(...) in eventsQuery, where it
	 * must become a boolean expression, and as the subject of the origin pattern in the nearby
	 * event queries, where it must become a single resource term. The token fields are not final,
	 * but the templates copy their values when the class initialises, so reassigning one later
	 * would make substitution look for text the templates don't contain.
	 */
	public static String eventListToken = "$EVENT_LIST$";
	/**
	 * Stands in for the OFFSET value of every nearby template; with LIMIT 20, an offset of 0
	 * returns rows 1 to 20 and an offset of 40 returns rows 41 to 60.
	 */
	public static String offsetListToken = "$OFFSET_LIST$";
	
	/**
	 * Same double role as eventListToken, for places: a FILTER expression in venuesQuery and the
	 * origin resource in the nearby place, restaurant and hotel templates.
	 */
	public static String venueListToken = "$VENUE_LIST$";
	/**
	 * Together with venueLonToken, filled into the VALUES row of the two by-point templates; both
	 * are cast with xsd:decimal, so each must be replaced by a plain decimal number.
	 */
	public static String venueLatToken = "$VENUE_LAT$";
	/**
	 * Longitude comes first in the VALUES row and in bif:st_point, the reverse of LatLng's order
	 * above.
	 */
	public static String venueLonToken = "$VENUE_LON$";
	
	/**
	 * lastQuery and pendingTask are static state shared across the app; nothing in this class
	 * reads or writes them after initialisation.
	 */
	public static String lastQuery = "";
	public static PendingTask pendingTask = null;

	/* EVENTS */
	public static final String eventsQuery = 
		"SELECT distinct * where { \n" +
		"?event a lode:Event.\n" +
		"FILTER (" + eventListToken + ").\n" +
		"?event ?p ?o.\n" +
		"MINUS {?event a ?o .}\n" +
		"OPTIONAL {\n" +
		  "?o ?p2 ?o2 MINUS {?o a ?o2}\n" +
		  "OPTIONAL {?o2 ?p3 ?o3 MINUS {?o2 a ?o3}\n" +
		  "}\n" +
		"}\n" +
		"}\n";

	/**
	 * Finds events near a given event: the inner query turns the origin's lode:inSpace
	 * geo:long/geo:lat into a point, and the outer one keeps every lode:Event whose own space lies
	 * within 0.5 of it by bif:st_distance, nearest first. The image subquery is not OPTIONAL, so
	 * events without a media locator are dropped, and an event with two images comes back as two
	 * rows that both count toward the 20-row page. The origin event itself, at distance 0, also
	 * passes the distance filter.
	 */
	public static final String nearbyEventsQuery = 
		"PREFIX schema: <http://schema.org/>\n" +
		"PREFIX ma-ont: <http://www.w3.org/ns/ma-ont#>\n" +
		"SELECT ?Event ?image_url ?element_title ?description (bif:st_distance(?geo, ?geoOriginal0) AS ?distance)\n" +
		"WHERE {\n" +
		  "{\n" +
		    "SELECT ?geoOriginal0\n" +
		    "WHERE {\n" +
		      eventListToken + " lode:inSpace ?space0 .\n" +
		      "?space0 geo:long ?long0 .\n" +
		      "?space0 geo:lat ?lat0 .\n" +
		      "BIND(bif:st_point(xsd:decimal(?long0), xsd:decimal(?lat0)) as ?geoOriginal0)\n" +
		    "}\n" +
		  "}\n" +
		  "?Event a lode:Event .\n" +
		  "?Event lode:inSpace ?space .\n" +
		  "OPTIONAL {?Event dc:title ?element_title .}\n" +
		  "OPTIONAL {?Event dc:description ?description .}\n" +
		  "{\n" +
			   "SELECT DISTINCT ?image_url ?Event\n" +
			   "WHERE {\n" +
			     "?media lode:illustrate ?Event .\n" +
			     "?media ma-ont:locator ?image_url .\n" +
			   "}\n" +
		  "}\n" +
		  "?space geo:long ?long .\n" +
		  "?space geo:lat ?lat .\n" +
		  "BIND(bif:st_point(xsd:decimal(?long), xsd:decimal(?lat)) as ?geo)\n" +
		  "FILTER(bif:st_distance(?geo, ?geoOriginal0) <= 0.5) .\n" +
		"}\n" +
		"ORDER BY ASC (?distance) OFFSET " + offsetListToken + " LIMIT 20\n";

	/**
	 * Same result shape as nearbyEventsQuery, but the origin's coordinates are read through
	 * schema:geo with schema:longitude and schema:latitude; candidate events are still located
	 * through lode:inSpace.
	 */
	public static final String nearbyEventsSchemaQuery = 
		"PREFIX schema: <http://schema.org/>\n" +
		"PREFIX ma-ont: <http://www.w3.org/ns/ma-ont#>\n" +
		"SELECT ?Event ?image_url ?element_title ?description (bif:st_distance(?geo, ?geoOriginal0) AS ?distance)\n" +
		"WHERE {\n" +
		  "{\n" +
		    "SELECT ?geoOriginal0\n" +
		    "WHERE {\n" +
		      eventListToken + " schema:geo ?geoOrg0 .\n" +
		  	  "?geoOrg0 schema:longitude ?long0 .\n" +
		  	  "?geoOrg0 schema:latitude ?lat0 .\n" +
		  	  "BIND(bif:st_point(xsd:decimal(?long0), xsd:decimal(?lat0)) as ?geoOriginal0)\n" +
		    "}\n" +
		  "}\n" +
		  "?Event a lode:Event .\n" +
		  "?Event lode:inSpace ?space .\n" +
		  "OPTIONAL {?Event dc:title ?element_title .}\n" +
		  "OPTIONAL {?Event dc:description ?description .}\n" +
		  "{\n" +
			   "SELECT DISTINCT ?image_url ?Event\n" +
			   "WHERE {\n" +
			     "?media lode:illustrate ?Event .\n" +
			     "?media ma-ont:locator ?image_url .\n" +
			   "}\n" +
		  "}\n" +
		  "?space geo:long ?long .\n" +
		  "?space geo:lat ?lat .\n" +
		  "BIND(bif:st_point(xsd:decimal(?long), xsd:decimal(?lat)) as ?geo)\n" +
		  "FILTER(bif:st_distance(?geo, ?geoOriginal0) <= 0.5) .\n" +
		"}\n" +
		"ORDER BY ASC (?distance) OFFSET " + offsetListToken + " LIMIT 20\n";

	/* PLACES */
	
	public static final String venuesQuery = 
		"select distinct * where {\n" +
		"?place a dul:Place .\n" +
		"FILTER (" + venueListToken + ")\n" +
		"?place ?p ?o .\n" +
		"MINUS {?place a ?o .}\n" +
		"OPTIONAL {\n" +
		"?o ?p2 ?o2 MINUS {?o a ?o2}\n" +
		"}\n" +
		"}\n" +
		"ORDER BY ?place";

	/**
	 * Finds places near a venue located through lode:inSpace; candidates are dul:Place resources
	 * read through schema:geo, so places without schema coordinates are never returned. There is
	 * no image column, and name and description are optional, so a row may carry only the place
	 * and its distance.
	 */
	public static final String nearbyPoisQuery = 
		"PREFIX schema: <http://schema.org/>\n" +
		"PREFIX ma-ont: <http://www.w3.org/ns/ma-ont#>\n" +
		"SELECT ?Poi ?element_title ?description (bif:st_distance(?geo, ?geoOriginal0) AS ?distance)\n" +
		"WHERE {\n" +
		  "{\n" +
		    "SELECT ?geoOriginal0\n" +
		    "WHERE {\n" +
		      venueListToken + " lode:inSpace ?space0 .\n" +
		      "?space0 geo:long ?long0 .\n" +
		      "?space0 geo:lat ?lat0 .\n" +
		      "BIND(bif:st_point(xsd:decimal(?long0), xsd:decimal(?lat0)) as ?geoOriginal0)\n" +
		    "}\n" +
		  "}\n" +
		  "?Poi a dul:Place .\n" +
		  "?Poi schema:geo ?geoOrg .\n" +
		  "?geoOrg schema:longitude ?long .\n" +
		  "?geoOrg schema:latitude ?lat .\n" +
		  "BIND(bif:st_point(xsd:decimal(?long), xsd:decimal(?lat)) as ?geo)\n" +
		  "OPTIONAL {?Poi schema:name ?element_title .}\n" +
		  "OPTIONAL {?Poi schema:description ?description.}\n" +
		  "FILTER(bif:st_distance(?geo, ?geoOriginal0) <= 0.5) .\n" +
		"}\n" +
		"ORDER BY ASC (?distance) OFFSET " + offsetListToken + " LIMIT 20\n";

	/**
	 * Place search whose origin venue is itself located through schema:geo rather than
	 * lode:inSpace; the candidate side matches nearbyPoisQuery.
	 */
	public static final String nearbyPoisSchemaQuery = 
		"PREFIX schema: <http://schema.org/>\n" +
		"PREFIX ma-ont: <http://www.w3.org/ns/ma-ont#>\n" +
		"SELECT ?Poi ?element_title ?description (bif:st_distance(?geo, ?geoOriginal0) AS ?distance)\n" +
		"WHERE {\n" +
		  "{\n" +
		    "SELECT ?geoOriginal0\n" +
		    "WHERE {\n" +
		      venueListToken + " schema:geo ?geoOrg0 .\n" +
		      "?geoOrg0 schema:longitude ?long0 .\n" +
		      "?geoOrg0 schema:latitude ?lat0 .\n" +
		      "BIND(bif:st_point(xsd:decimal(?long0), xsd:decimal(?lat0)) as ?geoOriginal0)\n" +
		    "}\n" +
		  "}\n" +
		  "?Poi a dul:Place .\n" +
		  "?Poi schema:geo ?geoOrg .\n" +
		  "?geoOrg schema:longitude ?long .\n" +
		  "?geoOrg schema:latitude ?lat .\n" +
		  "BIND(bif:st_point(xsd:decimal(?long), xsd:decimal(?lat)) as ?geo)\n" +
		  "OPTIONAL {?Poi schema:name ?element_title .}\n" +
		  "OPTIONAL {?Poi schema:description ?description.}\n" +
		  "FILTER(bif:st_distance(?geo, ?geoOriginal0) <= 0.5) .\n" +
		"}\n" +
		"ORDER BY ASC (?distance) OFFSET " + offsetListToken + " LIMIT 20\n";
			
	/**
	 * Like nearbyPoisQuery, but it also requires a businessType category whose prefLabel text is
	 * exactly Restaurant; STR drops any language tag, so a tagged label still matches, while one
	 * differing in case or with extra words does not. The image comes from an optional
	 * lode:poster, and a place with two matching labels or two posters yields more than one row.
	 */
	public static final String nearbyRestaurantsQuery = 
		"PREFIX schema: <http://schema.org/>\n" +
		"PREFIX ma-ont: <http://www.w3.org/ns/ma-ont#>\n" +
		"SELECT ?Poi ?image_url ?element_title ?description (bif:st_distance(?geo, ?geoOriginal0) AS ?distance)\n" +
		"WHERE {\n" +
		  "{\n" +
		    "SELECT ?geoOriginal0\n" +
		    "WHERE {\n" +
		      venueListToken + " lode:inSpace ?space0 .\n" +
		      "?space0 geo:long ?long0 .\n" +
		      "?space0 geo:lat ?lat0 .\n" +
		      "BIND(bif:st_point(xsd:decimal(?long0), xsd:decimal(?lat0)) as ?geoOriginal0)\n" +
		    "}\n" +
		  "}\n" +
		  "?Poi a dul:Place .\n" +
		  "?Poi schema:geo ?geoOrg .\n" +
		  "?geoOrg schema:longitude ?long .\n" +
		  "?geoOrg schema:latitude ?lat .\n" +
		  "BIND(bif:st_point(xsd:decimal(?long), xsd:decimal(?lat)) as ?geo)\n" +
		  "OPTIONAL {?Poi schema:name ?element_title .}\n" +
		  "OPTIONAL {?Poi schema:description ?description.}\n" +
		  "OPTIONAL{?Poi lode:poster ?image_url.}\n" +
		  "?Poi <http://data.linkedevents.org/def/location#businessType> ?cat.\n" +
		  "?cat skos:prefLabel ?catRead.\n" +
		  "FILTER (STR(?catRead) = \"Restaurant\").\n" +
		  "FILTER(bif:st_distance(?geo, ?geoOriginal0) <= 0.5) .\n" +
		"}\n" +
		"ORDER BY ASC (?distance) OFFSET " + offsetListToken + " LIMIT 20\n";

	/**
	 * Restaurant search with the origin read through schema:geo; the rest matches
	 * nearbyRestaurantsQuery.
	 */
	public static final String nearbyRestaurantsSchemaQuery = 
		"PREFIX schema: <http://schema.org/>\n" +
		"PREFIX ma-ont: <http://www.w3.org/ns/ma-ont#>\n" +
		"SELECT ?Poi ?image_url ?element_title ?description (bif:st_distance(?geo, ?geoOriginal0) AS ?distance)\n" +
		"WHERE {\n" +
		  "{\n" +
		    "SELECT ?geoOriginal0\n" +
		    "WHERE {\n" +
		      venueListToken + " schema:geo ?geoOrg0 .\n" +
		      "?geoOrg0 schema:longitude ?long0 .\n" +
		      "?geoOrg0 schema:latitude ?lat0 .\n" +
		      "BIND(bif:st_point(xsd:decimal(?long0), xsd:decimal(?lat0)) as ?geoOriginal0)\n" +
		    "}\n" +
		  "}\n" +
		  "?Poi a dul:Place .\n" +
		  "?Poi schema:geo ?geoOrg .\n" +
		  "?geoOrg schema:longitude ?long .\n" +
		  "?geoOrg schema:latitude ?lat .\n" +
		  "BIND(bif:st_point(xsd:decimal(?long), xsd:decimal(?lat)) as ?geo)\n" +
		  "OPTIONAL {?Poi schema:name ?element_title .}\n" +
		  "OPTIONAL {?Poi schema:description ?description.}\n" +
		  "OPTIONAL{?Poi lode:poster ?image_url.}\n" +
		  "?Poi <http://data.linkedevents.org/def/location#businessType> ?cat.\n" +
		  "?cat skos:prefLabel ?catRead.\n" +
		  "FILTER (STR(?catRead) = \"Restaurant\").\n" +
		  "FILTER(bif:st_distance(?geo, ?geoOriginal0) <= 0.5) .\n" +
		"}\n" +
		"ORDER BY ASC (?distance) OFFSET " + offsetListToken + " LIMIT 20\n";

	/**
	 * Hotel counterpart of nearbyRestaurantsQuery, the same except that the category label must be
	 * exactly Hotel.
	 */
	public static final String nearbyHotelsQuery = 
		"PREFIX schema: <http://schema.org/>\n" +
		"PREFIX ma-ont: <http://www.w3.org/ns/ma-ont#>\n" +
		"SELECT ?Poi ?image_url ?element_title ?description (bif:st_distance(?geo, ?geoOriginal0) AS ?distance)\n" +
		"WHERE {\n" +
		  "{\n" +
		    "SELECT ?geoOriginal0\n" +
		    "WHERE {\n" +
		      venueListToken + " lode:inSpace ?space0 .\n" +
		      "?space0 geo:long ?long0 .\n" +
		      "?space0 geo:lat ?lat0 .\n" +
		      "BIND(bif:st_point(xsd:decimal(?long0), xsd:decimal(?lat0)) as ?geoOriginal0)\n" +
		    "}\n" +
		  "}\n" +
		  "?Poi a dul:Place .\n" +
		  "?Poi schema:geo ?geoOrg .\n" +
		  "?geoOrg schema:longitude ?long .\n" +
		  "?geoOrg schema:latitude ?lat .\n" +
		  "BIND(bif:st_point(xsd:decimal(?long), xsd:decimal(?lat)) as ?geo)\n" +
		  "OPTIONAL {?Poi schema:name ?element_title .}\n" +
		  "OPTIONAL {?Poi schema:description ?description.}\n" +
		  "OPTIONAL{?Poi lode:poster ?image_url.}\n" +
		  "?Poi <http://data.linkedevents.org/def/location#businessType> ?cat.\n" +
		  "?cat skos:prefLabel ?catRead.\n" +
		  "FILTER (STR(?catRead) = \"Hotel\").\n" +
		  "FILTER(bif:st_distance(?geo, ?geoOriginal0) <= 0.5) .\n" +
		"}\n" +
		"ORDER BY ASC (?distance) OFFSET " + offsetListToken + " LIMIT 20\n";

	/**
	 * Hotel search with the origin read through schema:geo instead of lode:inSpace.
	 */
	public static final String nearbyHotelsSchemaQuery = 
		"PREFIX schema: <http://schema.org/>\n" +
		"PREFIX ma-ont: <http://www.w3.org/ns/ma-ont#>\n" +
		"SELECT ?Poi ?image_url ?element_title ?description (bif:st_distance(?geo, ?geoOriginal0) AS ?distance)\n" +
		"WHERE {\n" +
		  "{\n" +
		    "SELECT ?geoOriginal0\n" +
		    "WHERE {\n" +
		      venueListToken + " schema:geo ?geoOrg0 .\n" +
		      "?geoOrg0 schema:longitude ?long0 .\n" +
		      "?geoOrg0 schema:latitude ?lat0 .\n" +
		      "BIND(bif:st_point(xsd:decimal(?long0), xsd:decimal(?lat0)) as ?geoOriginal0)\n" +
		    "}\n" +
		  "}\n" +
		  "?Poi a dul:Place .\n" +
		  "?Poi schema:geo ?geoOrg .\n" +
		  "?geoOrg schema:longitude ?long .\n" +
		  "?geoOrg schema:latitude ?lat .\n" +
		  "BIND(bif:st_point(xsd:decimal(?long), xsd:decimal(?lat)) as ?geo)\n" +
		  "OPTIONAL {?Poi schema:name ?element_title .}\n" +
		  "OPTIONAL {?Poi schema:description ?description.}\n" +
		  "OPTIONAL{?Poi lode:poster ?image_url.}\n" +
		  "?Poi <http://data.linkedevents.org/def/location#businessType> ?cat.\n" +
		  "?cat skos:prefLabel ?catRead.\n" +
		  "FILTER (STR(?catRead) = \"Hotel\").\n" +
		  "FILTER(bif:st_distance(?geo, ?geoOriginal0) <= 0.5) .\n" +
		"}\n" +
		"ORDER BY ASC (?distance) OFFSET " + offsetListToken + " LIMIT 20\n";

	/**
	 * Finds hotels around a given point rather than a stored venue: the VALUES row supplies one
	 * longitude/latitude pair, the inner query keeps places whose locn:geometry lies between 0 and
	 * 0.8 of it, and the outer SELECT computes the distance again to order by. Titles and
	 * descriptions each fall back from an English tag to Italian to untagged via COALESCE; a place
	 * with only an Italian label gets that label, and one with none gets an unbound title. The
	 * long and lat columns return the place's own coordinates.
	 */
	public static final String nearbyHotelsByPointQuery = 
		"PREFIX schema: <http://schema.org/>\n" +
		"PREFIX ma-ont: <http://www.w3.org/ns/ma-ont#> " +
		"SELECT ?Poi ?image_url ?element_title ?description ?long ?lat " +
			"(bif:st_distance(?geo, bif:st_point(xsd:decimal(?longValues), xsd:decimal(?latValues))) as ?distance) " +
		"WHERE {\n" +
		  "{\n" +
		    "SELECT ?Poi ?image_url ?element_title ?description ?long ?lat ?geo ?longValues ?latValues\n" +
		    "WHERE {\n" +
		      "?Poi a dul:Place .\n" +
		      "?Poi geo:location ?geometry .\n" +
		      "?geometry locn:geometry ?geo .\n" +
		      "?geometry geo:long ?long .\n" +
		      "?geometry geo:lat ?lat .\n" +
		      "OPTIONAL{?Poi rdfs:label ?element_title_en."+
			      "  FILTER (langMatches(lang(?element_title_en), \"en\"))"+
			   "}\n"+
			   "OPTIONAL{?Poi rdfs:label ?element_title_it."+
			     "  FILTER (langMatches(lang(?element_title_it), \"it\"))"+
			   "}\n"+
			   "OPTIONAL{?Poi rdfs:label ?element_title_empty."+
			     "  FILTER (langMatches(lang(?element_title_empty), \"\"))"+
			   "}\n"+
			   "BIND(COALESCE(?element_title_en, ?element_title_it, ?element_title_empty) AS ?element_title)\n"+
			   "OPTIONAL{?Poi schema:description ?description_en."+
				      "  FILTER (langMatches(lang(?description_en), \"en\"))}\n"+
			   "OPTIONAL{?Poi schema:description ?description_it."+
				      "  FILTER (langMatches(lang(?description_it), \"it\"))}\n"+
			   "OPTIONAL{?Poi schema:description ?description_empty."+
				      "  FILTER (langMatches(lang(?description_empty), \"\"))}\n"+
			   "BIND(COALESCE(?description_en, ?description_it, ?description_empty) AS ?description)\n"+
		      "OPTIONAL{?Poi lode:poster ?image_url.}\n" +
		      "?Poi <http://data.linkedevents.org/def/location#businessType> ?cat.\n" +
		      "?cat skos:prefLabel ?catRead.\n" +
		      "FILTER (STR(?catRead) = \"Hotel\").\n" +
		      "VALUES (?longValues ?latValues) {" +
		        "(\"" + venueLonToken + "\" \"" + venueLatToken +" \")}\n" +
		      "FILTER (bif:st_distance(?geo, " +
		    		"bif:st_point(xsd:decimal(?longValues), xsd:decimal(?latValues))) >= 0 && " +
		    		"bif:st_distance(?geo, " +
		    		"bif:st_point(xsd:decimal(?longValues), xsd:decimal(?latValues))) <= 0.8 ).\n" +
		    "}\n" +
		 "}\n" +
		"}\n" +
		"ORDER BY ASC (?distance) OFFSET " + offsetListToken + " LIMIT 20\n";

	/**
	 * Restaurant counterpart of nearbyHotelsByPointQuery, with the same radius, paging and
	 * language fallback; here the category label must be Restaurant.
	 */
	public static final String nearbyRestaurantsByPointQuery = 
		"PREFIX schema: <http://schema.org/>\n" +
		"PREFIX ma-ont: <http://www.w3.org/ns/ma-ont#> " +
		"SELECT ?Poi ?image_url ?element_title ?description ?long ?lat " +
		  "(bif:st_distance(?geo, bif:st_point(xsd:decimal(?longValues), xsd:decimal(?latValues))) as ?distance) " +
		"WHERE {\n" +
		  "{\n" +
		    "SELECT ?Poi ?image_url ?element_title ?description ?long ?lat ?geo ?longValues ?latValues\n" +
		    "WHERE {\n" +
		      "?Poi a dul:Place .\n" +
		      "?Poi geo:location ?geometry .\n" +
		      "?geometry locn:geometry ?geo .\n" +
		      "?geometry geo:long ?long .\n" +
		      "?geometry geo:lat ?lat .\n" +
		      "OPTIONAL{?Poi rdfs:label ?element_title_en."+
		          "  FILTER (langMatches(lang(?element_title_en), \"en\"))"+
		       "}\n"+
		       "OPTIONAL{?Poi rdfs:label ?element_title_it."+
		         "  FILTER (langMatches(lang(?element_title_it), \"it\"))"+
		       "}\n"+
		       "OPTIONAL{?Poi rdfs:label ?element_title_empty."+
		         "  FILTER (langMatches(lang(?element_title_empty), \"\"))"+
		       "}\n"+
		       "BIND(COALESCE(?element_title_en, ?element_title_it, ?element_title_empty) AS ?element_title)\n"+
		       "OPTIONAL{?Poi schema:description ?description_en."+
		              "  FILTER (langMatches(lang(?description_en), \"en\"))}\n"+
		       "OPTIONAL{?Poi schema:description ?description_it."+
		              "  FILTER (langMatches(lang(?description_it), \"it\"))}\n"+
		       "OPTIONAL{?Poi schema:description ?description_empty."+
		              "  FILTER (langMatches(lang(?description_empty), \"\"))}\n"+
		       "BIND(COALESCE(?description_en, ?description_it, ?description_empty) AS ?description)\n"+
		      "OPTIONAL{?Poi lode:poster ?image_url.}\n" +
		      "?Poi <http://data.linkedevents.org/def/location#businessType> ?cat.\n" +
		      "?cat skos:prefLabel ?catRead.\n" +
		      "FILTER (STR(?catRead) = \"Restaurant\").\n" +
		      "VALUES (?longValues ?latValues) {" +
		        "(\" " + venueLonToken + " \" \" " + venueLatToken + " \")}\n" +
		      "FILTER (bif:st_distance(?geo, " +
		        "bif:st_point(xsd:decimal(?longValues), xsd:decimal(?latValues))) >= 0 && " +
		        "bif:st_distance(?geo, " +
		        "bif:st_point(xsd:decimal(?longValues), xsd:decimal(?latValues))) <= 0.8 ).\n" +
		  "}\n" +
		"}\n" +
		"}\n" +
		"ORDER BY ASC (?distance) OFFSET " + offsetListToken + " LIMIT 20\n";

	/**
	 * Shows a long toast for known exception names and reports whether it did:
	 * UnknownHostException and SocketException give the network_error string, IOException and
	 * Exception give server_error. Matching is exact and case-sensitive on the given name, so a
	 * subclass name such as SocketTimeoutException returns false with no toast, leaving the caller
	 * to handle it. A null name throws NullPointerException at the first equals call.
	 */
	public static boolean showErrorToast(String exceptionName, Context context){
		if(exceptionName.equals("UnknownHostException")){
			Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
			return true;
		}else if(exceptionName.equals("SocketException")){
			Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
			return true;
		}else if(exceptionName.equals("IOException")){
			Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
			return true;
		}else if(exceptionName.equals("Exception")){
			Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
			return true;
		}else{
			return false;
		}
	}
}
