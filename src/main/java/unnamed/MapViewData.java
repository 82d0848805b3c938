/*
 * Plain holder for map display data: points, duration, distance, start and end coordinates, and a
 * route.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class MapViewData {
    public List<GeoPoint> items;
    public DurationInfo duration;
    public DistanceInfo distance;
    public LatLng start;
    public LatLng end;
    public List<LatLng> route;

}
