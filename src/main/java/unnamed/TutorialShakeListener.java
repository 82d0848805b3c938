/*
 * Shake listener for the tutorial screen that opens the activity's report dialog on each detected
 * shake.
 */
package unnamed;

import it.ixdevex.jol.scube.welranix.activity.TutorialActivity;

public class TutorialShakeListener implements ShakeDetector.ShakeListener {

    final TutorialActivity activity;

    public TutorialShakeListener(TutorialActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onShake() {
        // A shake opens the report dialog.
        TutorialActivity.openReportDialog(activity);
    }
}
