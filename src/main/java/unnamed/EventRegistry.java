/*
 * Two static maps keyed by id, shared across the process. The setters store a copy of the map
 * given, while the getters return the live maps, so changes made through a getter reach the
 * registry. sortEvents orders any list by title.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wish list in memory: the events (primary) apart from the other items (secondary), by id.
 */
public class EventRegistry {

    private static Map<String, WishListEvent> primaryEvents = new HashMap<>();
    private static Map<String, WishListEvent> secondaryEvents = new HashMap<>();

    public static Map<String, WishListEvent> getPrimaryEvents() {
        return primaryEvents;
    }

    public static void setPrimaryEvents(Map<String, WishListEvent> events) {
        // Copying means later changes to the caller's map do not reach the registry.
        primaryEvents = new HashMap<>(events);
    }

    public static Map<String, WishListEvent> getSecondaryEvents() {
        return secondaryEvents;
    }

    public static void setSecondaryEvents(Map<String, WishListEvent> events) {
        secondaryEvents = new HashMap<>(events);
    }

    /** Sorts the items by title, those without one last. */
    public static void sortEvents(List<WishListEvent> events) {
        Collections.sort(events, new Comparator<WishListEvent>() {
            @Override
            public int compare(WishListEvent a, WishListEvent b) {
                // A missing title sorts after any present one, so [null, "b", "A"] becomes ["A",
                // "b", null].
                if (a.getTitle() == null || b.getTitle() == null) {
                    return a.getTitle() == null ? (b.getTitle() == null ? 0 : 1) : -1;
                }
                // The comparison ignores case, and Collections.sort is stable, so "apple" and
                // "Apple" keep their input order.
                return a.getTitle().compareToIgnoreCase(b.getTitle());
            }
        });
    }
}
