/*
 * Closes the web-link confirmation dialog built by WebLinkDialogListener, leaving the page
 * unopened; WebLinkOpenListener is the path that opens it.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class WebLinkCancelListener implements View.OnClickListener {

    final WebLinkDialogListener owner;
    final MaterialDialog dialog;

    WebLinkCancelListener(WebLinkDialogListener owner, MaterialDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
