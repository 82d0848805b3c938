/*
 * Serializable holder for one item, shared by the wish list, nearby results and tours. Parsers and
 * screens set its fields through setters and read them back through getters, with no checks or
 * conversions between them. Lat and lon are boxed Doubles, so an item without coordinates holds
 * null. Unboxing them, as MarkerFactory does when it builds a LatLng, then throws.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * One event or place of the wish list, of the nearby results or of a tour. The distance is in km,
 * as text.
 */
public class WishListEvent implements Serializable {

    /**
     * Identifier given by the one-argument constructor or setItemId; the no-argument constructor
     * leaves it null.
     */
    private String itemId;
    private String title;
    /**
     * A type label as text. PlaceType.fromLabel and SearchType.fromLabel match it without regard
     * to case, and PlaceType treats any label it does not know as a place.
     */
    private String type;
    private String category;
    private String distance;
    private Double lat;
    private Double lon;
    private String imageURL;
    private String description;
    /**
     * Starts as a fresh EventPlace, so getPlace returns a non-null object unless setPlace has
     * stored null.
     */
    private EventPlace place = new EventPlace();
    private String telephone;
    private String source;
    private String url;
    /**
     * A plain int, so an item with no rating reports 0.
     */
    private int rating;
    /**
     * Unlike place, the reviews list has no default and stays null until setReviews is called.
     */
    private List<String> reviews;
    private String time;
    private String timeEnd;
    private String attendeDate;
    /**
     * Boxed but set to false at creation, so a new item reports false rather than null. Passing
     * null to setAttended can still make it null.
     */
    private Boolean attended = false;
    private String uid;
    /**
     * A primitive that starts false for every new item.
     */
    private boolean highlighted;

    public WishListEvent() {
    }

    /**
     * Sets only the id; every other field keeps its default as declared above.
     */
    public WishListEvent(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public EventPlace getPlace() {
        return place;
    }

    public void setPlace(EventPlace place) {
        this.place = place;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Returns the stored list itself, or null when none was set.
     */
    public List<String> getReviews() {
        return reviews;
    }

    public void setReviews(List<String> reviews) {
        this.reviews = reviews;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getAttendeDate() {
        return attendeDate;
    }

    public void setAttendeDate(String attendeDate) {
        this.attendeDate = attendeDate;
    }

    public Boolean getAttended() {
        return attended;
    }

    public void setAttended(Boolean attended) {
        this.attended = attended;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
