package unnamed;

/**
 * How long a route takes on foot: minutes, and the text shown.
 */
public class DurationInfo {
    public int rating;
    public String name;
}
