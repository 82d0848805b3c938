/*
 * Runs off the UI thread, sending the events and points of interest of the first ResultLists to
 * SparqlDetailsApi in one request. The returned JSON text is parsed twice into one growing list,
 * first for events, then for places. Every failure becomes a ResultCode instead of being thrown.
 * onPostExecute, on the UI thread, passes the list to the callback on OK, or an error message for
 * any other code.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import it.ixdevex.jol.R;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the details of the given events and points of interest and hands the parsed items, or
 * an error message, to the callback on the UI thread.
 */
public class ItemDetailsTask extends AsyncTask<ResultLists, Void, ListTaskResponse> {

    private Context context;
    private ItemDetailsCallback callback;

    public ItemDetailsTask(Context context, ItemDetailsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected ListTaskResponse doInBackground(ResultLists... lists) {
        List<WishListEvent> items = new ArrayList<>();
        try {
            // Only lists[0] is read; calling execute() with no argument throws an index exception
            // here, which the last catch turns into ResultCode.Exception.
            String detailsJsonString = SparqlDetailsApi.fetchDetails(context, lists[0].getEvents(), lists[0].getPois());
            items = ContentParser.parseEvents(items, detailsJsonString);
            items = ContentParser.parsePois(items, detailsJsonString);
        } catch (UnknownHostException e) {
            return new ListTaskResponse(ResultCode.UnknownHostException);
        } catch (SocketException e) {
            return new ListTaskResponse(ResultCode.SocketException);
        } catch (IOException e) {
            return new ListTaskResponse(ResultCode.IOException);
        } catch (Exception e) {
            return new ListTaskResponse(ResultCode.Exception);
        }
        return new ListTaskResponse(ResultCode.OK, items);
    }

    @Override
    protected void onPostExecute(ListTaskResponse result) {
        // Only an unknown host is shown as a network error; socket failures, other I/O errors and
        // any other exception all show the server error.
        if (result.getCode() == ResultCode.OK)
            callback.onResults(result.getList());
        else if (result.getCode() == ResultCode.UnknownHostException)
            callback.onError(context.getResources().getString(R.string.network_error));
        else
            callback.onError(context.getResources().getString(R.string.server_error));
    }
}
