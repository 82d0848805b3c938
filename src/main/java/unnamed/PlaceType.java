package unnamed;

/**
 * What an item or a map mode is. Ordinals travel in intents ("elementType"), so the order stays.
 */
public enum PlaceType {
    EVENT, POI, WISHLIST, NEARBY;

    /**
     * Maps every label the app stores ("Event"/"EVENT", "Poi"/"POI", the SearchType labels,
     * "WISHLIST", "NEARBY") to its type; anything else is a place.
     */
    public static PlaceType fromLabel(String label) {
        // Checked first, so any casing of "Event" gives EVENT before the name loop runs.
        if (SearchType.fromLabel(label) == SearchType.EVENT) {
            return EVENT;
        }
        for (PlaceType type : values()) {
            if (type.name().equalsIgnoreCase(label)) {
                return type;
            }
        }
        // Null, empty and unknown labels, "VENUE" among them, all end here as POI.
        return POI;
    }
}
