/*
 * Serializable holder for one tour, filled through its setters and read through its getters with
 * no checks between them. The tag, event and place lists start empty, so their getters return a
 * non-null list until a setter replaces it, and a setter may store null. Getters hand out the
 * stored lists themselves, so a caller's changes to them show up in the tour.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A thematic tour from the tours server, or an own tour kept in the cache (its notes
 * tell which). Its stops are events and places, and its tags are thematic tags.
 */
public class TourItem implements Serializable {

    private String tourItemId;
    private String title;
    private String remark;
    private String picture;
    /**
     * A plain int, so a tour whose duration was never set reports 0.
     */
    private int duration;
    private String durationTag;
    private String notes;
    /**
     * Each instance creates its own empty lists, so two tours never share one by default.
     */
    private List<String> thematicTags = new ArrayList<>();
    private List<WishListEvent> events = new ArrayList<>();
    /**
     * Events and places are kept apart; reading every stop of a tour means reading both lists.
     */
    private List<WishListEvent> POIs = new ArrayList<>();

    public String getTourItemId() {
        return tourItemId;
    }

    public void setTourItemId(String tourItemId) {
        this.tourItemId = tourItemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDurationTag() {
        return durationTag;
    }

    public void setDurationTag(String durationTag) {
        this.durationTag = durationTag;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<String> getThematicTags() {
        return thematicTags;
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller also change the
     * tour.
     */
    public void setThematicTags(List<String> thematicTags) {
        this.thematicTags = thematicTags;
    }

    public List<WishListEvent> getEvents() {
        return events;
    }

    public void setEvents(List<WishListEvent> events) {
        this.events = events;
    }

    public List<WishListEvent> getPOIs() {
        return POIs;
    }

    public void setPOIs(List<WishListEvent> POIs) {
        this.POIs = POIs;
    }
}
