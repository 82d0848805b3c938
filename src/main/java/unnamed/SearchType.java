package unnamed;

/**
 * The two kinds of items the servers return, with the label stored in an item's type.
 */
public enum SearchType {
    /**
     * PlaceType.fromLabel maps the "Event" label to EVENT, so changing it also changes PlaceType
     * results.
     */
    EVENT("Event"), VENUE("Poi");

    /** What a wish-list page shows. */
    public enum ListKind { WISHLIST, NEARBY, EMPTY }

    private final String label;

    SearchType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /** The type with this label, in any case; null when none has it. */
    public static SearchType fromLabel(String label) {
        // A null label matches no type and yields null.
        for (SearchType type : values()) {
            if (type.label.equalsIgnoreCase(label)) {
                return type;
            }
        }
        return null;
    }
}
