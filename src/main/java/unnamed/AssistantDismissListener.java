/*
 * Click handler that dismisses the MaterialDialog given at construction; the clicked view is
 * ignored, so any view it is set on closes that same dialog.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.scube.welranix.AssistantFragment;

/**
 * Handle assistant close
 */
public class AssistantDismissListener implements View.OnClickListener {

    private final AssistantFragment fragment;
    private final MaterialDialog dialog;

    public AssistantDismissListener(AssistantFragment fragment, MaterialDialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
