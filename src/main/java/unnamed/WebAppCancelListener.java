/*
 * Cancel button of the web-app prompt built by WebAppClickListener. It only dismisses the dialog
 * when one was given, and the tutorial stays where it was.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class WebAppCancelListener implements View.OnClickListener {

    final WebAppClickListener webAppListener;
    final MaterialDialog dialog;

    WebAppCancelListener(WebAppClickListener webAppListener,MaterialDialog dialog)
    {
        this.webAppListener = webAppListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog != null)
        {
            dialog.dismiss();
        }
    }
}
