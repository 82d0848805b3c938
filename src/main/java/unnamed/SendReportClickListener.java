/*
 * Sends a problem report from the tutorial's report dialog. It maps the checked radio button's
 * position to a report type, reads the description text, starts SendReportTask with both and
 * dismisses the dialog. Nothing happens when no report dialog exists.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.TutorialActivity;

public  class SendReportClickListener implements View.OnClickListener {

    final TutorialActivity activity;

    public SendReportClickListener(TutorialActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(TutorialActivity.getReportDialog()!=null) {
            // The button's position inside the radio group picks the type, not its id, so
            // reordering the buttons in the layout changes the mapping.
            int index = TutorialActivity.getReportTypeGroup().indexOfChild(TutorialActivity.getReportDialog().findViewById(TutorialActivity.getReportTypeGroup().getCheckedRadioButtonId()));
            // Any other position, such as -1 when no button is checked, leaves selectedItem at its
            // previous value.
            switch (index) {
                case 0:
                    activity.selectedItem = "CRASH";
                    break;
                case 1:
                    activity.selectedItem = "WRONG_DATA";
                    break;
                case 2:
                    activity.selectedItem = "LOGIN_PROBLEM";
                    break;
                case 3:
                    activity.selectedItem = "GENERAL";
                    break;
            }

            String problemDescription = TutorialActivity.getReportEditText(activity).getText().toString();

            Log.d("TESTO_REPORT", problemDescription + "-" + activity.selectedItem);

            new SendReportTask(activity).execute(activity.selectedItem, problemDescription, null);
            TutorialActivity.getReportDialog().dismiss();
        }
    }
};
