package unnamed;

import it.ixdevex.jol.scube.welranix.activity.TutorialActivity;

public class TutorialCallback implements ShakeDetector.ShakeListener {

    final TutorialActivity activity;

    public TutorialCallback(TutorialActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onShake() {
        // A shake opens the report dialog.
        TutorialActivity.openReportDialog(activity);
    }
}
