/*
 * Fetches detail JSON for events and points of interest in a single GET request. fetchDetails
 * picks a base URL from the configured host. requestDetails joins the item ids with commas, picks
 * a language from the device locale, builds the query and reads the whole response body.
 * Exceptions are rethrown as fresh instances of the same broad type, so callers can branch on the
 * type, though the original message is dropped.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.welranix.auth.WelraNixAbstractTask;

import it.ixdevex.jol.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Locale;

public class SparqlDetailsApi {

    /**
     * Set on each fetchDetails call and read by requestDetails for the app key, so the two calls
     * must run in that order.
     */
    private static SessionStore config;

    public static String fetchDetails(Context context,
                                      Collection<WishListEvent> events,
                                      Collection<WishListEvent> pois) throws Exception {
        config = SessionStore.getInstance(context);
        try {
            // Any host other than this one uses the second base URL.
            if (config.getHost().equals("https://dev.server.example"))
                return requestDetails("https://dev.server.example", events, pois, context);
            else
                return requestDetails("http://data.server.example/eldaSuit", events, pois, context);
        } catch (UnknownHostException e) {
            // The catches go from specific to general, so an UnknownHostException stays distinct
            // from a general IOException.
            e.printStackTrace();
            throw new UnknownHostException();
        } catch (SocketException e) {
            e.printStackTrace();
            throw new SocketException();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception();
        }
    }

    private static String requestDetails(String host,
                                         Collection<WishListEvent> events,
                                         Collection<WishListEvent> pois,
                                         Context context) throws Exception {

        // With nothing to look up, an empty JSON object is returned and no request is made.
        if (pois.size() == 0 && events.size() == 0)
            return "{}";

        StringBuilder response = new StringBuilder();

        // Joins ids with commas and deletes the trailing comma: ids "a" and "b" give "a,b".
        StringBuilder builderEvents = new StringBuilder();
        if (events != null) {
            for (WishListEvent event : events) {
                builderEvents.append(event.getItemId());
                builderEvents.append(",");
            }
            if (events.size() != 0)
                builderEvents.deleteCharAt(builderEvents.length() - 1);
        } else
            builderEvents.append("");

        StringBuilder builderPois = new StringBuilder();
        if (pois != null) {
            for (WishListEvent item : pois) {
                builderPois.append(item.getItemId());
                builderPois.append(",");
            }
            if (pois.size() != 0)
                builderPois.deleteCharAt(builderPois.length() - 1);
        } else
            builderPois.append("");

        String eventsThreecixtyids = builderEvents.toString();
        String poisThreecixtyids = builderPois.toString();

        StringBuilder urlBuilder = new StringBuilder();
        String lang = null;
        Log.d("SparqlDetailsAPI", "Language Detected :" + Locale.getDefault().getLanguage());
        // English, Italian and French choose indexes 0, 1 and 2 of the languages array; every
        // other language falls back to index 1, the same as Italian.
        switch (Locale.getDefault().getLanguage()) {
            case "en":
                lang = context.getResources().getStringArray(R.array.languages)[0];
                break;
            case "it":
                lang = context.getResources().getStringArray(R.array.languages)[1];
                break;
            case "fr":
                lang = context.getResources().getStringArray(R.array.languages)[2];
                break;
            default:
                lang = context.getResources().getStringArray(R.array.languages)[1];
                break;
        }

        // Gives host + "/city/milan/lang/" + lang + "/getElementsInDetails.json", before the query
        // string is added.
        urlBuilder.append(host).append("/city/milan/lang/").append(lang).append("/getElementsInDetails.json");
        String url = null;
        // Only ids that are present go into the query, and pois comes first when both are present.
        // For example, one event "e1" and points of interest "p1" and "p2" give
        // "?pois=p1,p2&events=e1&_view=3cixty".
        if (pois != null) {
            if (events != null)
                if (pois.size() == 0 && events.size() != 0)
                    url = urlBuilder.append("?").append("events=").append(eventsThreecixtyids).append("&_view=3cixty").toString();
                else if (events.size() == 0 && pois.size() != 0)
                    url = urlBuilder.append("?").append("pois=").append(poisThreecixtyids).append("&_view=3cixty").toString();
                else
                    url = urlBuilder.append("?").append("pois=").append(poisThreecixtyids).append("&").append("events=").append(eventsThreecixtyids).append("&_view=3cixty").toString();
            else {
                if (pois.size() != 0)
                    url = urlBuilder.append("?").append("pois=").append(poisThreecixtyids).append("&_view=3cixty").toString();
            }
        } else if (events != null)
            if (events.size() != 0)
                url = urlBuilder.append("?").append("events=").append(eventsThreecixtyids).append("&_view=3cixty").toString();

        Log.v("SPARQL_DETAILS_API_REQ", "BODY:" + url);

        HttpURLConnection urlConnection = WelraNixAbstractTask.getUrlConnection(url, context);
        // The app key is sent as a "key" request header.
        urlConnection.setRequestProperty("key", config.getAppKey());
        // The code is only logged. For an error status, getInputStream throws an IOException,
        // which fetchDetails rethrows.
        int responseCode = urlConnection.getResponseCode();
        Log.d("SPARQL_DETAILS_API_RESP", Integer.toString(responseCode));
        BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line;
        // Lines are joined with no separator, so line breaks in the body are dropped.
        while ((line = reader.readLine()) != null)
            response.append(line);
        return response.toString();

    }
}
