package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import it.ixdevex.jol.R;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Sends one wishlist addition off the UI thread and reports the result to the listener on the UI
 * thread.
 */
public class AddToWishListTask extends AsyncTask<WishListEvent, Integer, String>{

	private Context context;
	private AddToListListener listener;
	private TaskCallback callback;
    private WishListEvent item;
	
	public AddToWishListTask(Context context, AddToListListener listener) {
		this.callback = new TaskCallbackAdapter(this);
        this.context = context;
		this.listener = listener;
	}

	/* Performed in a background thread */
	@Override
	protected String doInBackground(WishListEvent... items) {
        return addItem(items);
	}

	/* After the above method is performed, the result is posted over here */
	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected String addItem(WishListEvent... items){
		String result = "";

        try {
            // Only the first item is used. An empty array is caught below and returns the generic
            // Exception message.
            item = items[0];

            Log.v("AddWL", "Add element " + item.getTitle());
            result = TrayElementAdder.addTrayElement(context, item);

            // Event-type items go to the primary registry. All other types go to the secondary
            // one, get the current time and lose their distance.
            if(item.getType() != null){
                if(item.getType().equals(SearchType.EVENT.getLabel()))
                    EventRegistry.getPrimaryEvents().put(item.getItemId(), item);
                else {
                    EventRegistry.getSecondaryEvents().put(item.getItemId(), item);
                    //Create a time field filling it with current time
                    String timeStamp = (System.currentTimeMillis() / 1000L) + "";
                    item.setTime(ContentParser.formatTimestamp(timeStamp));
                    //Nulify the distance
                    item.setDistance(null);
                }
            }

            //Add the Cache information about Item added
            CacheData.saveItem(context, item);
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

		return result;
	}

	protected void handleResult (String res) {
		super.onPostExecute(res);		

		// if an error occur, show a toast
		if (SparqlQueries.showErrorToast(res, context)) {
			// Errors are reported and the method returns before the success and duplicate checks
			// run.
			listener.onActionFailed(ActionType.action_add, res);
            return;
		}
        //If json element added successfully to wishlist
		else if(res.equals(context.getResources().getString(R.string.Successful))){
            //Call the callback
            listener.onActionSucceeded(ActionType.action_add, item);
		}
		//If json element is already in the wishlist
        else if(res.equals(context.getResources().getString(R.string.Duplicated))){
            //Call the callback
            listener.onActionFailed(ActionType.action_add, res);
        }

		//TODO add more result

	}
}
