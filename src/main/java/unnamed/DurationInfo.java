package unnamed;

/**
 * How long a route takes on foot: seconds, and the text shown.
 */
public class DurationInfo {
    /**
     * Whole seconds; DirectionsTask builds text from this value.
     */
    public int seconds;
    public String text;
}
