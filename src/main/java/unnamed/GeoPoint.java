package unnamed;

/**
 * A numbered point of a route: its index in the route, a name and its coordinates.
 */
public class GeoPoint {

    /**
     * All fields are final, so a point never changes after it is built. The index is stored as
     * given and never checked.
     */
    private final int index;
    private final String name;
    private final double latitude;
    private final double longitude;

    public GeoPoint(int index, String name, double latitude, double longitude) {
        this.index = index;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
