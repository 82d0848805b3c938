/*
 * Closes the create-tour dialog screen on click by calling finish on the held fragment, without
 * checking its fields.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.tour.CreateTourDialogFragment;

public class FinishClickListener implements View.OnClickListener{

    final CreateTourDialogFragment fragment;

    public FinishClickListener(CreateTourDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
    }
}
