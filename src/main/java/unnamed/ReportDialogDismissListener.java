package unnamed;

import android.content.DialogInterface;

/**
 * Drops the shared report dialog once it closes, so that it does not keep its activity alive.
 */
final class ReportDialogDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The identity check keeps an older dialog that is closing from clearing a newer one
        // stored since.
        if (ReportDialog.dialog == dialog) {
            ReportDialog.dialog = null;
            ReportDialog.reportTypeGroup = null;
            ReportDialog.reportText = null;
        }
    }
}
