/*
 * Sends a wrong-data report for the item captured at construction, using the text typed in the
 * report dialog, then closes the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

/**
 * Class used to check for wrong data click
 */
public class WrongDataClickListener implements View.OnClickListener {

    private final DetailsWishList activity;
    private final MaterialDialog dialog;
    private final WishListEvent item;

    public WrongDataClickListener(DetailsWishList activity, MaterialDialog dialog, WishListEvent item){
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        EditText inputText = (EditText) dialog.findViewById(R.id.editText);
        // The task receives a report type, the user's text and the item id, in that order; the
        // text is read before the dialog is dismissed.
        new SendReportTask(activity).execute("WRONG_DATA",
                inputText.getText().toString(),
                item.getItemId());

        dialog.dismiss();
    }
}
