/*
 * Shows a confirmation dialog before leaving the app for the item's web page, built from
 * simple_custom_dialog with its texts taken from resources. Its accent color, on the title and OK
 * button, follows wishlist membership: deep orange when the item is in the wishlist,
 * search_color_general otherwise. OK goes to WebLinkOpenListener and Cancel to
 * WebLinkCancelListener, and both share this dialog.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

class WebLinkDialogListener implements AnimationHelper.AnimationEndListener {

    final WebLinkClickListener owner;

    WebLinkDialogListener(WebLinkClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd() {
        MaterialDialog dialog = new MaterialDialog.Builder(owner.activity)
                .customView(R.layout.simple_custom_dialog, true)
                .backgroundColorRes(R.color.white)
                .build();

        int color;
        // In wishlist
        if (DetailsWishList.isInWishList(owner.activity)) {
            color = owner.activity.getResources().getColor(R.color.deep_orange);
        } else {
            color = owner.activity.getResources().getColor(R.color.search_color_general);
        }

        // These ids must exist in simple_custom_dialog; findViewById looks inside the dialog's
        // custom view once build() has run.
        TextView titleView = (TextView) dialog.findViewById(R.id.dialogTitle);
        titleView.setText(owner.activity.getResources().getString(R.string.details_web_title));
        titleView.setTextColor(color);

        TextView contentView = (TextView) dialog.findViewById(R.id.content);
        contentView.setText(owner.activity.getResources().getString(R.string.details_web_msg));

        Button okButton = (Button) dialog.findViewById(R.id.button_accept);
        okButton.setText(owner.activity.getResources().getString(R.string.details_web_ok));
        okButton.setTextColor(color);
        okButton.setOnClickListener(new WebLinkOpenListener(this, dialog));
        Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
        cancelButton.setText(owner.activity.getResources().getString(R.string.details_web_cancel));
        cancelButton.setOnClickListener(new WebLinkCancelListener(this, dialog));

        dialog.show();
    }
}
