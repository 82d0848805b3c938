/*
 * Orders map entries of TourItem to Integer counts by descending count. The raw compare casts both
 * arguments, so input that is not an entry throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * Comparator that allows to sort a Map (Entry) by value.
 */
public final class EntryCountComparator implements Comparator {
    @SuppressWarnings("unchecked")
    public int compare(Object firstObject, Object secondObject) {
        Map.Entry<TourItem, Integer> firstEntryCount = (Map.Entry<TourItem, Integer>) firstObject;
        Map.Entry<TourItem, Integer> secondEntryCount = (Map.Entry<TourItem, Integer>) secondObject;
        return compareEntries(firstEntryCount, secondEntryCount);
    }

    public int compareEntries(Map.Entry<TourItem, Integer> firstEntryCount, Map.Entry<TourItem, Integer> secondEntryCount) {
        // With counts 7 and 3, this returns 3.compareTo(7) < 0, so the 7 entry sorts first; equal
        // counts return 0.
        return secondEntryCount.getValue().compareTo(firstEntryCount.getValue()); // Sorted in reverse order
    }
}
