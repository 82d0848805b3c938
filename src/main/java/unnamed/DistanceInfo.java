package unnamed;

/**
 * How long a route is: the text shown.
 */
public class DistanceInfo {
    /**
     * Only the formatted text is kept; there is no raw distance.
     */
    public String text;
}
