package unnamed;

import android.view.View;

/**
 * Closes the shared report dialog; its dismiss listener then drops it.
 */
final class ReportDialogCancelClickListener implements View.OnClickListener{

    @Override
    public void onClick(View v) {
    	// Needs ReportDialog.dialog set; ReportDialogDismissListener sets it to null after a
    	// dismiss.
    	ReportDialog.dialog.dismiss();

    }

   
}
