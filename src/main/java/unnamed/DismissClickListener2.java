package unnamed;

import android.view.View;

/**
 * Hides the shared dialog but keeps it for later reuse.
 */
final class DismissClickListener2 implements View.OnClickListener{

    @Override
    public void onClick(View v) {
    	ReportDialog.dialog.dismiss();

    }

   
}
