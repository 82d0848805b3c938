/*
 * Click handler that only dismisses the NearbyThingsDialog it was built with; nothing else runs on
 * the click.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.AssistantFragment;

public class FixedPositionCancelListener implements View.OnClickListener {

    final AssistantFragment fragment;
    final NearbyThingsDialog dialog;

    public FixedPositionCancelListener(AssistantFragment fragment, NearbyThingsDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
