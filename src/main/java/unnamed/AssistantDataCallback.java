/*
 * Takes the result of a nearby-place query for one place type and pushes it into an assistant
 * fragment. On success it stores the items in WishListManager, reads back the stored map for that
 * type, and reports its size and the usable image URLs to the fragment. On failure it reports a
 * count of -1 and shows either a one-time dialog for status 422 or a toast with the message. The
 * UI work after that is wrapped in a try that prints and drops any exception.
 */
package unnamed;

import android.widget.Toast;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.AssistantFragment;
import it.ixdevex.jol.scube.welranix.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AssistantDataCallback implements NearbyQueryCallback
{
    final AssistantFragment fragment;

    public AssistantDataCallback(AssistantFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemsLoaded(List<WishListEvent> events, PlaceType type)
    {
        try
        {
            WishListManager.replaceItems(events, type);
            // The count comes from the stored map after replacement, not from the incoming list,
            // so items sharing a map key are counted once.
            Collection<WishListEvent> eventsCollection = WishListManager.getItemMap(type).values();
            int count = eventsCollection.size();
            // Stays null when nothing is stored, so the fragment gets null rather than an empty
            // list for zero items.
            List<String> imageURLs = null;

            if(count > 0)
            {
                imageURLs = new ArrayList<>();
                for(WishListEvent event : eventsCollection)
                {
                    String imageURL = event.getImageURL();
                    // Drops null, empty and the literal text "undefined". The count above still
                    // includes events that have no image.
                    if(imageURL != null && !imageURL.isEmpty() && !imageURL.equals("undefined"))
                    {
                        imageURLs.add(imageURL);
                    }
                }
            }
            AssistantFragment.updateCountFor(fragment, type, count, imageURLs);

            // Markers are refreshed and a toast is shown only while the fragment is not visible
            // and is still attached. The cast requires the host activity to be a MainActivity.
            if(!fragment.isVisible() && fragment.getActivity() != null)
            {
                ((MainActivity) fragment.getActivity()).refreshMarkers();
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.update_completed),
                        Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onQueryFailed(String message, int statusCode, PlaceType type)
    {
        // -1 marks a failed query for this type. This call sits outside the try, so an exception
        // here is not caught.
        AssistantFragment.updateCountFor(fragment, type, -1, null);
        try
        {
            // Status 422 shows a dialog instead of a toast. The pending-update flag keeps the
            // dialog from showing again while the flag stays set.
            if (statusCode == 422)
            {
                if (!AssistantFragment.isPendingUpdate(fragment))
                {
                    AssistantFragment.showDialogFor(fragment, R.string.dialog_fixed_position_title,
                                    R.string.dialog_fixed_position_message, true);
                    AssistantFragment.setPendingUpdate(fragment, true);
                }
            }
            else if(fragment.getActivity() != null && message != null)
            {
                // Other failures show the server message only when one is present and the fragment
                // is attached to an activity.
                Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
