/*
 * Sends every point in order as one GET request and reads the whole reply in the background. The
 * JSON's "order", "path", "duration" and "distance" become a single MapViewData. onPostExecute
 * hands the list to the callback on the main thread, both on success and on failure. An IO or JSON
 * error is logged and leaves the list empty.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the directions server for the walking route through the given points. Point 0 is the
 * origin; the route's items come back without it, in visiting order. An empty list on failure.
 */
public class DirectionsTask extends AsyncTask<GeoPoint, Void, List<MapViewData>> {

    private static final String DIRECTIONS_URL = "http://directions.tourism-service.example/directions";

    public interface DirectionsCallback {
        void onRoutesReceived(List<MapViewData> routes);
    }

    private Context context;
    private DirectionsCallback callback;
    /**
     * Sent as "true" or "false" in the query, so the server may reorder the points.
     */
    private boolean optimize;

    public DirectionsTask(Context context, DirectionsCallback callback, boolean optimize) {
        this.context = context;
        this.callback = callback;
        this.optimize = optimize;
    }

    @Override
    protected List<MapViewData> doInBackground(GeoPoint... points) {
        List<MapViewData> routes = new ArrayList<>();
        HttpURLConnection urlConnection = null;
        try {
            StringBuilder query = new StringBuilder();
            for (int i = 0; i < points.length; i++) {
                if (i > 0) {
                    // %7C is the URL-encoded "|" that separates points, so (45.1, 7.6) and (45.2,
                    // 7.7) become "45.1,7.6%7C45.2,7.7".
                    query.append("%7C");
                }
                query.append(points[i].getLatitude()).append(",").append(points[i].getLongitude());
            }
            URL url = new URL(DIRECTIONS_URL + "?points=" + query + "&optimize=" + optimize + "&mode=walking");
            urlConnection = (HttpURLConnection) url.openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder body = new StringBuilder();
            String line;
            // readLine drops the line breaks, which does not affect parsing the JSON body.
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            JSONObject json = new JSONObject(body.toString());

            MapViewData route = new MapViewData();
            route.items = new ArrayList<>();
            JSONArray order = json.getJSONArray("order");
            // Each "order" entry is an index into points, and starting at 1 skips its first entry.
            // For example, order [0, 2, 1] gives points[2] and then points[1].
            for (int i = 1; i < order.length(); i++) {
                route.items.add(points[order.getInt(i)]);
            }
            route.route = new ArrayList<>();
            JSONArray path = json.getJSONArray("path");
            for (int i = 0; i < path.length(); i++) {
                route.route.add(new LatLng(path.getJSONObject(i).getDouble("lat"), path.getJSONObject(i).getDouble("lon")));
            }
            // Start and end are the first and last path points; a one-point path makes them equal.
            route.start = route.route.get(0);
            route.end = route.route.get(route.route.size() - 1);
            // the route's duration in seconds, as the tours keep theirs
            route.duration = new DurationInfo();
            // The seconds are widened to long before multiplying, so 1800 s formats as 1 800 000
            // ms without int overflow.
            route.duration.seconds = json.getInt("duration");
            route.duration.text = AppUtils.formatDuration(context, route.duration.seconds * 1000L);
            route.distance = new DistanceInfo();
            // Only the formatted distance text is kept, not the raw number.
            route.distance.text = AppUtils.formatDistance(json.getDouble("distance"));
            routes.add(route);
        } catch (IOException | JSONException e) {
            // The route is added last, so the list holds either one complete route or none.
            Log.e("DirectionsTask", e.toString());
        } finally {
            // The connection is released on both the success and the error path.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return routes;
    }

    @Override
    protected void onPostExecute(List<MapViewData> routes) {
        // The callback must handle an empty list, which is how a failure arrives.
        callback.onRoutesReceived(routes);
    }
}
