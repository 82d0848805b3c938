/*
 * Carries the parameters of one nearby search: the coordinates as text, an optional radius, a
 * result limit and a category set.
 */
package unnamed;

import java.util.Set;

public class NearbyRequest {

    private String lat;

    private String lon;

    /**
     * -1 means no distance was given, and NearbyQueryTask replaces any value of zero or less with
     * its preference default.
     */
    double distance = -1.0;

    /**
     * -1 means no limit was given, and any value of zero or less is likewise replaced by a
     * preference default.
     */
    int limit = -1;

    private Set<String> categories;

    /**
     * Leaves distance and limit at -1 and categories null, so the task uses its defaults and
     * applies no category filter.
     */
    public NearbyRequest(String lat, String lon)
    {
        this.lat = lat;
        // The coordinates go into the request URL exactly as given.
        this.lon = lon;
    }

    public NearbyRequest(String lat, String lon, double distance, int limit, Set<String> categories)
    {
        this.lat = lat;
        this.lon = lon;
        this.distance= distance;
        this.limit= limit;
        this.categories = categories;
    }

    public int getLimit()
    {
        return limit;
    }

    public double getDistance()
    {
        return distance;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public Set<String> getCategories() {return categories; }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GetNearbyElementsRequest{");
        sb.append("lat='").append(lat).append('\'');
        sb.append(", lon='").append(lon).append('\'');
        sb.append(", distance=").append(distance);
        sb.append(", limit=").append(limit);
        sb.append(", categories=").append(categories);
        sb.append('}');
        return sb.toString();
    }
}
