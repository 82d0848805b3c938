/*
 * Back button handler that closes the credits screen by finishing its activity; it has no other
 * effect.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.CreditsActivity;

public class CreditsBackListener implements View.OnClickListener {
    final CreditsActivity activity;
    public CreditsBackListener(CreditsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
