package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import it.ixdevex.jol.R;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Sends one wishlist removal off the UI thread. The registries are updated on the UI thread, only
 * after success.
 */
public class RemoveFromWishListTask extends AsyncTask<WishListEvent, Integer, String>{

    private Context context;
    private AddToListListener listener;
    private WishListEvent item;
    private String resultMessage = null;

    public RemoveFromWishListTask (Context context, AddToListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /* Performed in a background thread */
    @Override
    protected String doInBackground(WishListEvent... items) {
        return removeItem(items);
    }

    /* After the above method is performed, the result is posted over here */
    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected String removeItem(WishListEvent... items){
        try {
            // Only the first item is used. An empty array is caught below and returns the generic
            // Exception message.
            item = items[0];
            resultMessage = TrayElementRemover.removeTrayElement(context, item);
            //Remove the element from the Cache
            CacheData.removeItem(context, item.getItemId());

        } catch (UnknownHostException e) {
            e.printStackTrace();
            return context.getResources().getString(R.string.UnknownHostException);
        } catch (SocketException e) {
            e.printStackTrace();
            return context.getResources().getString(R.string.SocketException);
        } catch (IOException e) {
            e.printStackTrace();
            return context.getResources().getString(R.string.IOException);
        } catch (Exception e){
            e.printStackTrace();
            return context.getResources().getString(R.string.Exception);
        }
        // Logged and returned only when no exception occurred.
        Log.v("DeleteMapItemFromWLTask", "Result Removed:" + resultMessage);
        return resultMessage;
    }

    protected void handleResult (String res) {
        super.onPostExecute(res);

        // if an error occur, show a toast
        if (SparqlQueries.showErrorToast(res, context)) {
            listener.onActionFailed(ActionType.action_remove, res);
            return;
        }
        //If json item removed successfully from wishlist
        else if(res.equals(context.getResources().getString(R.string.Successful))){
            //Remove item also on primary and secondary list
            EventRegistry.getPrimaryEvents().remove(item.getItemId());
            EventRegistry.getSecondaryEvents().remove(item.getItemId());
            //Call the listener
            listener.onActionSucceeded(ActionType.action_remove, item);

        }
        //If removing the json element from the wishlist failed
        else if(res.equals(context.getString(R.string.Error))){
            //Call the listener
            listener.onActionFailed(ActionType.action_remove, res);
        }
    }
}
