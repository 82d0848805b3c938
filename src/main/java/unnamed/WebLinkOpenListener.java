/*
 * Closes the confirmation dialog, then opens the current item's URL with ACTION_VIEW.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

class WebLinkOpenListener implements View.OnClickListener {

    final WebLinkDialogListener owner;
    final MaterialDialog dialog;

    WebLinkOpenListener(WebLinkDialogListener owner, MaterialDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The URL is read at click time, reaching the activity through WebLinkDialogListener and
        // WebLinkClickListener.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DetailsWishList.getItem(owner.owner.activity).getUrl()));
        owner.owner.activity.startActivity(intent);
    }
}
