/*
 * Cancel button of the tutorial's report dialog. It dismisses the dialog when one exists and sends
 * nothing, leaving the report type and text unread.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.TutorialActivity;

public class TutorialReportCancelListener  implements  View.OnClickListener{
    final TutorialActivity activity;

    public TutorialReportCancelListener(TutorialActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(TutorialActivity.getReportDialog()!=null) {
            TutorialActivity.getReportDialog().dismiss();
        }
    }


};
