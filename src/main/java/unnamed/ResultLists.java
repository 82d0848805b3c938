/*
 * Holds two separate WishListEvent lists, one for events and one for points of interest, both set
 * once when it is built.
 */
package unnamed;

import java.util.List;

public class ResultLists {

    private List<WishListEvent> events;
    private List<WishListEvent> pois;

    public ResultLists(List<WishListEvent> events, List<WishListEvent> pois) {
        this.events = events;
        this.pois = pois;
    }

    public List<WishListEvent> getEvents() {
        return events;
    }

    public List<WishListEvent> getPois() {
        return pois;
    }
}
