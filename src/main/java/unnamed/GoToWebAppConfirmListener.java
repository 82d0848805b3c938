/*
 * Confirm button of the web-app prompt. It dismisses the dialog when there is one, then opens a
 * fixed web address with an ACTION_VIEW intent. The intent is started from the tutorial activity,
 * reached through the web-app and page listeners.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class GoToWebAppConfirmListener implements View.OnClickListener {

    final WebAppClickListener webAppListener;
    final MaterialDialog dialog;

    GoToWebAppConfirmListener(WebAppClickListener webAppListener,MaterialDialog dialog)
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

        Uri uri = Uri.parse("https://www.webapp.example");

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        webAppListener.pageListener.activity.startActivity(intent);
    }
}
