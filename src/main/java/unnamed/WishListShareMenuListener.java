/*
 * Handles the details toolbar menu: the home item finishes the activity, and the share item opens
 * a chooser with a message about the current item.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

public class WishListShareMenuListener implements Toolbar.OnMenuItemClickListener {

    private final DetailsWishList activity;

    public WishListShareMenuListener(DetailsWishList activity){
        this.activity = activity;
    }

    // Handle share on menu click
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                activity.finish();
                break;
            case R.id.shareTW:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("*/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "#ExplorMI360");
                // The item title fills the format placeholder in tw_share_msg; the image URI is
                // added only when the item has one.
                shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(activity.getString(R.string.tw_share_msg), DetailsWishList.getItem(activity).getTitle()));
                if (DetailsWishList.getItem(activity).getImageURL() != null)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(DetailsWishList.getItem(activity).getImageURL()));
                activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.tw_share_title)));
                break;
            default:
                break;
        }
        // Returns true for every id, so unknown menu items are also reported as handled.
        return true;
    }
}
