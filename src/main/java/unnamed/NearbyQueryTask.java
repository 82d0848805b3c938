/*
 * Runs one nearby search off the main thread and reports the outcome to a NearbyQueryCallback for
 * a fixed place type. doInBackground hands the first request to fetchNearby. fetchNearby fills a
 * missing distance and limit from shared preferences, picks one of two backends from the
 * augmentation preference, builds the URL, sends the matching credential header and reads the
 * body. parseNearby turns the body into WishListEvent items and reads the useAugmentation field
 * that fetchNearby has just set, so it must run only after that. onPostExecute then passes the
 * response to deliverResult on the main thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.welranix.auth.WelraNixAbstractTask;

import it.ixdevex.jol.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyQueryTask extends AsyncTask<NearbyRequest, Void, NearbyInternalTaskResponse> {

    private Context context;
    private NearbyQueryCallback callback;
    /**
     * Passed to every callback and to the item parsers, and it chooses between the event paths and
     * the points-of-interest paths.
     */
    private PlaceType type;
    private SharedPreferences prefs;
    /**
     * Set from preferences on each run inside fetchNearby, and read later by parseNearby to choose
     * the JSON layout.
     */
    private boolean useAugmentation;


    public NearbyQueryTask(Context context, PlaceType placeType, NearbyQueryCallback resultsCallback) {
        this.context = context;
        this.callback = resultsCallback;
        this.type = placeType;
        // These preferences supply the default distance, the default limit and the augmentation
        // switch read in fetchNearby.
        prefs = context.getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Only the first request is used and any others are ignored. An empty array makes queries[0]
     * throw, which is logged and yields null, so deliverResult then calls nothing.
     */
    protected NearbyInternalTaskResponse doQuery(NearbyRequest... queries) {

        NearbyInternalTaskResponse response = null;

        try {
            response = fetchNearby(queries[0]);
        } catch (Exception e) {
            Log.e("NearbyQ", "Exception doing query", e);
        }

        return response;

    }

    /**
     * A non-null item list wins, even an empty one, and goes to onItemsLoaded. Otherwise the
     * stored error message and HTTP status are reported. With no message, as after a body that
     * failed to parse, a generic failure text with status 400 is sent. A null result produces no
     * callback.
     */
    protected void deliverResult(NearbyInternalTaskResponse result) {

        if(result != null) {

            if(result.getItemList() != null) {
                callback.onItemsLoaded(result.getItemList(), type);
            } else {
                if(result.getErrorCode() != null) {
                    callback.onQueryFailed(result.getErrorCode(),result.getStatusCode(), type);
                } else {
                    callback.onQueryFailed(context.getResources().getString(R.string.nearby_query_failed),400, type);
                }
            }

        }

    }

    @Override
    protected NearbyInternalTaskResponse doInBackground(NearbyRequest... params) {
        // Runs on the AsyncTask worker thread, and onPostExecute receives its return value on the
        // main thread.
        return doQuery(params);
    }

    @Override
    protected void onPostExecute(NearbyInternalTaskResponse nearbyInternalTaskResponse) {
        deliverResult(nearbyInternalTaskResponse);
    }


    private NearbyInternalTaskResponse fetchNearby(NearbyRequest nearbyReq) throws Exception {

        // Filled step by step: first the status code, then either an error message or the item
        // list.
        NearbyInternalTaskResponse taskResponse = new NearbyInternalTaskResponse();

        if(AppUtils.isNetworkAvailable(context)) {
            SessionStore session = SessionStore.getInstance(context);

            HttpURLConnection urlConnection = null;

            //use the params from SharedPreferences only when they are not provided by caller
            double distParam = nearbyReq.getDistance();
            // Zero or less means the caller gave no value. NearbyRequest defaults both to -1, so a
            // two-argument request gets distance 2.0 and limit 100 unless the preferences hold
            // other numbers.
            if (distParam <= 0) {
                distParam = prefs.getInt("NEARBY_EVENTS_SEARCH_DISTANCE_PARAM", 2);
            }
            int limitParam = nearbyReq.getLimit();
            if (limitParam <= 0) {
                limitParam = prefs.getInt("NEARBY_SEARCH_LIMIT_PARAM", 100);
            }

            try {

                // Read again on every run, so a change to the preference affects the next query.
                useAugmentation = prefs.getBoolean("pref_enable_augmentation", false);
                String path;
                // This is a nested if/else without braces: EVENT takes the event paths and every
                // other type takes the points-of-interest paths. The augmented paths are relative
                // and get the session host in front of them below, while the others are complete
                // addresses.
                if (type == PlaceType.EVENT)
                    if (useAugmentation)
                        path = "/v2/getAugmentedNearbyEventsBasedOnGPS?";
                    else
                        path = "http://aplicaciones.localidata.com/eldaSuit/event/near/";
                else

                if (useAugmentation)
                    path = "/v2/getAugmentedNearbyPoIsBasedOnGPS?";
                else
                    path = "http://aplicaciones.localidata.com/eldaSuit/place/near/";

                Log.d("NearbyQ", "Language Detected :" + Locale.getDefault().getLanguage());
                String lang;
                // en, it and fr map to entries 0, 1 and 2 of the languages array, and any other
                // language falls back to entry 1. Only the non-augmented URL uses this value.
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

                String params;
                // Augmented calls send query parameters, while the plain service puts every value
                // in path segments ending in .json.
                if (useAugmentation) {
                    params = "lat=" + nearbyReq.getLat() + "&lon=" + nearbyReq.getLon() + "&limit=" + limitParam +
                            "&distance=" + distParam;
                    if (nearbyReq.getCategories() != null && ! nearbyReq.getCategories().isEmpty()) {
                        // Example: the categories {Food Shop, Art} build "&categories=Food
                        // Shop,Art,", which becomes "&categories=Food%20Shop,Art". The order
                        // follows the set's iteration, and the space replacement runs over the
                        // whole parameter string.
                        params += "&categories=";
                        for (String cat : nearbyReq.getCategories()) {
                            params += cat + ",";
                        }
                        //remove last comma and replace blank space
                        params = params.substring(0, params.length() - 1).replaceAll(" ", "%20");
                    }

                } else {
                    if (nearbyReq.getCategories()  == null || nearbyReq.getCategories() .isEmpty()) {
                        params = "city/milan" +
                                "/lat/" + nearbyReq.getLat() +
                                "/lon/" + nearbyReq.getLon() +
                                "/dist/" + distParam +
                                "/lang/" + lang + ".json" +
                                "?_view=3cixty&_pageSize=" + limitParam;
                    } else {
                        //use first category in set
                        params = "city/milan" +
                                "/lat/" + nearbyReq.getLat() +
                                "/lon/" + nearbyReq.getLon() +
                                "/dist/" + distParam +
                                "/cat/" + nearbyReq.getCategories().iterator().next() +
                                "/lang/" + lang + ".json" +
                                "?_view=3cixty&_pageSize=" + limitParam;
                    }
                }


                String urlAddress;
                if (useAugmentation) {
                    // The host from the session store is needed only for the relative augmented
                    // paths. The plain path is already complete, so its prefix is empty.
                    urlAddress = session.getHost();
                } else {
                    urlAddress = "";
                }
                String urlParam = urlAddress + path + params;

                // Augmented calls authenticate with the session access token header and the plain
                // service with the app key header. Both are set before getResponseCode sends the
                // request.
                urlConnection = WelraNixAbstractTask.getUrlConnection(urlParam, context);
                if (useAugmentation) {
                    urlConnection.setRequestProperty("access_token", session.getAccessToken());
                    Log.d("NearbyQ", "Access token set");
                } else {
                    urlConnection.setRequestProperty("key", session.getAppKey());
                    Log.d("NearbyQ", "key set");
                }

                Log.v("NearbyQ", "URL:[" + urlParam + "]");

                // getResponseCode sends the request. The status is stored even on error so that
                // deliverResult can report it.
                final int responseCode = urlConnection.getResponseCode();
                taskResponse.setStatusCode(responseCode);
                boolean errorContent = responseCode >= 400;
                BufferedInputStream httpResponseInputStream;

                // Status 400 and above is read from the error stream, since
                // HttpURLConnection.getInputStream throws for those codes.
                if (errorContent) {
                    httpResponseInputStream = new BufferedInputStream(urlConnection.getErrorStream());
                } else {
                    httpResponseInputStream = new BufferedInputStream(urlConnection.getInputStream());
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponseInputStream));
                String line;
                String responseBody = "";
                // Lines are joined without separators, which leaves the JSON intact but drops the
                // line breaks.
                while ((line = reader.readLine()) != null) {
                    responseBody += line;
                }

                if (errorContent) {
                    Log.e("NearbyQ", "getErrorStream: " + responseBody);
                    // The server's error body is only logged, and the caller sees a generic server
                    // error text.
                    taskResponse.setErrorCode(context.getResources().getString(R.string.server_error));
                } else {
                    List<WishListEvent> nearby = parseNearby(responseBody);
                    Log.v("NearbyQ", "getInputStreams: " + responseBody);
                    taskResponse.setItemList(nearby);
                }
            }
            catch (Exception e) {
                // Any exception raised while building, connecting, reading or parsing becomes the
                // generic server error. The status code may already be set at this point.
                e.printStackTrace();
                taskResponse.setErrorCode(context.getResources().getString(R.string.server_error));
            } finally {
                // Releases the connection on every path, failures included.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return taskResponse;
        } else {
            // With no network, no request is made and no status code is set.
            taskResponse.setErrorCode(context.getResources().getString(R.string.network_error));
            return taskResponse;
        }
    }


    /**
     * Returns the parsed items, or null if the body does not have the expected JSON shape before
     * any item is read. The plain service wraps its items in result.items, while the augmented
     * service returns a bare array. Each element goes to parseEventJson or parseVenueJson together
     * with the task's place type.
     */
    private List<WishListEvent> parseNearby(String responseBody) {

        JSONArray jsonElements;
        List<WishListEvent> elements = null;
        try {
            if (!useAugmentation) {
                JSONObject jsonLatestElem = new JSONObject(responseBody);
                jsonElements = jsonLatestElem.
                        getJSONObject("result").
                        getJSONArray("items");
            } else
                jsonElements = new JSONArray(responseBody);

            //see if we got elements
            if(jsonElements == null) {
                //null signals error
                return null;
            }
            elements = new ArrayList<>();
            for(int i = 0; i < jsonElements.length(); i++) {
                WishListEvent elem;
                if (!useAugmentation)
                    elem = ContentParser.parseEventJson(jsonElements.getJSONObject(i), type);
                else elem = ContentParser.parseVenueJson(jsonElements.getJSONObject(i), type);
                elements.add(elem);
            }
            return  elements;

        } catch (JSONException e) {
            Log.e("NearbyQ","Error parsing response json " + responseBody,e);
            // Returns whatever was built so far: null if the failure came before the list existed,
            // or else the items parsed up to that point. Example: if the third element fails, a
            // list of two is returned and delivered as a success.
            return elements;
        }
    }

}
