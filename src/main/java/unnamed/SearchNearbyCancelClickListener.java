/*
 * Click handler that only dismisses the dialog it was constructed with.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class SearchNearbyCancelClickListener implements View.OnClickListener {
    final SearchNearbyLongClickListener listenerOwner;
    final MaterialDialog dialog;

    SearchNearbyCancelClickListener(SearchNearbyLongClickListener owner, MaterialDialog dialog) {
        this.listenerOwner = owner;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
