/*
 * Loads the wish list in the background and reports the result to a LoadWishListCallback.
 * onPreExecute signals the start on the UI thread. doInBackground calls fetchWishList, which reads
 * the tray, splits its items into events and points of interest, and fetches their details in one
 * request. It then overlays the detailed items on the tray map and wraps the outcome in a
 * MapTaskResponse. onPostExecute hands the result to handleResult, which caches a successful map
 * or reloads the cache after a failure before calling the callback.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import it.ixdevex.jol.R;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadWishListTask extends AsyncTask<Void, Void, MapTaskResponse> {


    private Context context;
    private LoadWishListCallback callback;

    public LoadWishListTask(Context context, LoadWishListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        Log.d("LoadWishListTask", "onPreExecute callback=" + callback);
        callback.onLoadStarted();
        super.onPreExecute();
    }

    @Override
    protected MapTaskResponse doInBackground(Void... params) {
        return fetchWishList(params);
    }

    @Override
    protected void onPostExecute(MapTaskResponse result) {
        handleResult(result);
    }


    protected MapTaskResponse fetchWishList(Void... params) {
        Map<String, WishListEvent> fetchedItems = new HashMap<>();
        List<WishListEvent> fetchedPois = new ArrayList<>();
        List<WishListEvent> fetchedEvents = new ArrayList<>();
        try {
            // 0) get tray events/pois (ids + category)
            String trayJson = TrayReader.readTray(context);
            // The tray reader signals an unchanged tray by returning this resource string, and the
            // task then stops without parsing.
            if (trayJson.equals(context.getResources().getString(R.string.not_modified)))
                return new MapTaskResponse(ResultCode.NotModified);

            Map<String, WishListEvent> trayItems =
                    ContentParser.parseTray(trayJson);
            //1) scan the items from the tray
            Map<String, WishListEvent> events = new HashMap<>();
            Map<String, WishListEvent> pois = new HashMap<>();
            // Items whose type gives no SearchType are left out of the detail request but stay in
            // trayItems with their tray data.
            for (String id : trayItems.keySet()) {
                WishListEvent item = trayItems.get(id);
                SearchType searchType = SearchType.fromLabel(item.getType());
                if (searchType == null) continue;
                switch (searchType) {
                    case EVENT:
                        events.put(id, item);
                        break;
                    case VENUE:
                        pois.put(id, item);
                        break;
                    // Every type other than EVENT is requested as a point of interest.
                    default:
                        pois.put(id, item);
                        break;

                }
            }


            //2) fetch events/pois
            String detailsJsonString = SparqlDetailsApi.
                    fetchDetails(context, events.values(), pois.values());

            //3)parse details json to get events/pois
            fetchedEvents = ContentParser.parseEvents(fetchedEvents, detailsJsonString);
            // Both parsers read the same detail JSON, one for events and one for points of
            // interest.
            fetchedPois = ContentParser.parsePois(fetchedPois, detailsJsonString);


            Map<String, WishListEvent> updatedPois = new HashMap<>();
            for (WishListEvent item : fetchedPois) {
                updatedPois.put(item.getItemId(), item);
            }

            // Entries whose key equals a fetched item's id are replaced with the detailed version.
            // Events are merged after points of interest, so an event wins if both use the same
            // id.
            trayItems.putAll(updatedPois);

            Map<String, WishListEvent> updatedEvents = new HashMap<>();
            for (WishListEvent item : fetchedEvents) {
                updatedEvents.put(item.getItemId(), item);
            }

            trayItems.putAll(updatedEvents);
            fetchedItems = trayItems;


        } catch (UnknownHostException e) {
            e.printStackTrace();
            return new MapTaskResponse(ResultCode.UnknownHostException);
        } catch (SocketException e) {
            e.printStackTrace();
            return new MapTaskResponse(ResultCode.SocketException);
        } catch (IOException e) {
            e.printStackTrace();
            return new MapTaskResponse(ResultCode.IOException);
        } catch (Exception e) {
            e.printStackTrace();
            return new MapTaskResponse(ResultCode.Exception);
        }

        return new MapTaskResponse(ResultCode.OK, fetchedItems);
    }

    /**
     * Runs on the UI thread through onPostExecute. A NotModified result only notifies the callback
     * and leaves the cache and registry as they are.
     */
    protected void handleResult(MapTaskResponse result) {
        super.onPostExecute(result);
        Log.d("LoadWishListTask", "onPostExecute result=" + result);

        if (result.getCode() == ResultCode.NotModified)
            callback.onLoadNotModified();
        else if (result.getCode() == ResultCode.OK) {
            // Caching is skipped when the map is null.
            if (result.getMap() != null)
                cacheResults(result.getMap());
            callback.onLoadSuccess(result.getMap());

        } else {
            // if fetch fails, init from cache
            CacheData.reloadCache(context);

            // The cache is reloaded before the callback, so the cached data is in place when the
            // error is reported. An unknown host gives the network message; the other three
            // failure codes give the server message.
            if (result.getCode() == ResultCode.UnknownHostException)
                callback.onLoadError(context.getResources().getString(R.string.network_error));
            else if (result.getCode() == ResultCode.SocketException || result.getCode() == ResultCode.IOException || result.getCode() == ResultCode.Exception)
                callback.onLoadError(context.getResources().getString(R.string.server_error));
        }
    }

    /**
     * Saves every item, then registers items typed exactly "Event" as primary and all others as
     * secondary. Items with no id or type are saved but not registered.
     */
    private void cacheResults(Map<String, WishListEvent> mapItems) {
        Map<String, WishListEvent> venues = new HashMap<>();
        Map<String, WishListEvent> events = new HashMap<>();
        CacheData.saveItems(context, new ArrayList<>(mapItems.values()));
        for (WishListEvent item : mapItems.values())
            if ((item.getItemId() != null && item.getType() != null)) {
                if (item.getType().equals("Event"))
                    events.put(item.getItemId(), item);
                else
                    venues.put(item.getItemId(), item);
            }
        EventRegistry.setPrimaryEvents(events);
        EventRegistry.setSecondaryEvents(venues);
    }
}
