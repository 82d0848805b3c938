package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import it.ixdevex.jol.scube.welranix.activity.tour.CreateTourDialogFragment;

/**
 * Any editor action moves focus to the description field and is reported as handled, so the default
 * action never runs.
 */
public class EditorDoneListener implements TextView.OnEditorActionListener{

    final CreateTourDialogFragment fragment;

    public EditorDoneListener(CreateTourDialogFragment fragment)
    {

        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        CreateTourDialogFragment.getDescriptionView(fragment).requestFocus();
        return true;
    }
}
