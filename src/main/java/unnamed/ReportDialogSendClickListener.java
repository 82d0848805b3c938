/*
 * When the accept button is pressed, reads the report type and text from ReportDialog's static
 * fields, starts a SendReportTask with them, and dismisses the dialog. ReportDialog.show must have
 * built the dialog first, because every field read here is set there.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

final class ReportDialogSendClickListener implements View.OnClickListener{

    final Context context;

    ReportDialogSendClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
    	// Indexes 0 to 3 follow the order in which ReportDialog.show added the four radio buttons.
    	// Any other index leaves reportType as it was, and it starts as null.
    	int index = ReportDialog.reportTypeGroup.indexOfChild(
				ReportDialog.dialog.findViewById(ReportDialog.reportTypeGroup.getCheckedRadioButtonId()));
		switch (index) {
		case 0:
			ReportDialog.reportType = "CRASH";
			break;
		case 1:
			ReportDialog.reportType = "WRONG_DATA";
			break;
		case 2:
			ReportDialog.reportType = "LOGIN_PROBLEM";
			break;
		case 3:
			ReportDialog.reportType = "GENERAL";
			break;
		default:
			break;
		}
		String problemDescription = ReportDialog.reportText.getText().toString();
		Log.d("TESTO_REPORT", problemDescription + "-" + ReportDialog.reportType);
		(new SendReportTask(context)).execute(ReportDialog.reportType,problemDescription,null);
		ReportDialog.dialog.dismiss();
    }

   
}
