/*
 * Back button handler that closes the data providers screen by finishing its activity; it has no
 * other effect.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.DataProvidersActivity;

public class DataProvidersBackListener implements View.OnClickListener {
    final DataProvidersActivity activity;
    public DataProvidersBackListener(DataProvidersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
