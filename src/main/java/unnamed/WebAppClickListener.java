/*
 * Shown from the tutorial's last page, this asks for confirmation before leaving for the web app.
 * It builds a white dialog from a custom layout and fills in its title and message. The accept
 * button gets GoToWebAppConfirmListener and the cancel button gets WebAppCancelListener; both hold
 * the same dialog, so either can dismiss it.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.R;

class WebAppClickListener implements View.OnClickListener
{
    final TutorialPageChangeListener pageListener;

    WebAppClickListener(TutorialPageChangeListener pageListener)
    {
        this.pageListener = pageListener;
    }

    @Override
    public void onClick(View view)
    {
        // A new dialog is built on every tap, so each tap opens its own dialog.
        MaterialDialog dialog = new MaterialDialog.Builder(pageListener.activity)
                .customView(R.layout.simple_custom_dialog, true)
                .backgroundColorRes(R.color.white).build();

        ((TextView) dialog.findViewById(R.id.dialogTitle)).setText(R.string.msg_go_to_web_app_title);
        ((TextView) dialog.findViewById(R.id.content)).setText(R.string.msg_go_to_web_app);
        Button okButton = (Button) dialog.findViewById(R.id.button_accept);
        okButton.setOnClickListener(new GoToWebAppConfirmListener(this,dialog));

        Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new WebAppCancelListener(this, dialog));

        dialog.show();
    }

}
